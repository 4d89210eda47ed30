package com.raldato.financetracker.ui.settings;

/**
 * Holds the String key used by {@link SettingsViewModel_HiltModules.KeyModule}.
 */
public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.raldato.financetracker.ui.settings.SettingsViewModel";
}

package com.raldato.financetracker.ui.settings;

/**
 * Holds the String key used by {@link SettingsViewModel_HiltModules.BindsModule}.
 */
public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This typed field keeps SettingsViewModel reachable, because the key itself is a string.
   */
  static SettingsViewModel keepFieldType;

  /**
   * Must match the fully qualified class name, or the map lookup misses.
   */
  public static String lazyClassKeyName = "com.raldato.financetracker.ui.settings.SettingsViewModel";
}

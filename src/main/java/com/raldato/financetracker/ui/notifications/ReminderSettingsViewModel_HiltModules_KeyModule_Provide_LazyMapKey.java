package com.raldato.financetracker.ui.notifications;

/**
 * Holds the String key used by {@link ReminderSettingsViewModel_HiltModules.KeyModule}.
 */
public final class ReminderSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static ReminderSettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.raldato.financetracker.ui.notifications.ReminderSettingsViewModel";
}

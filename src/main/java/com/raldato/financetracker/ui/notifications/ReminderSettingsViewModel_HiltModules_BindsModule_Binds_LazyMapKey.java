package com.raldato.financetracker.ui.notifications;

/**
 * Holds the String key used by {@link ReminderSettingsViewModel_HiltModules.BindsModule}.
 */
public final class ReminderSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This typed field keeps the class reachable, since the map key itself is only a string.
   */
  static ReminderSettingsViewModel keepFieldType;

  /**
   * Must equal the class's fully qualified name, or the map lookup misses.
   */
  public static String lazyClassKeyName = "com.raldato.financetracker.ui.notifications.ReminderSettingsViewModel";
}

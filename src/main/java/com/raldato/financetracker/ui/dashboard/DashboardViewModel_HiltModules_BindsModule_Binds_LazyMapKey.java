/*
 * Keeps the fully qualified DashboardViewModel class name that serves as the lazy map key for the
 * binds entry.
 */
package com.raldato.financetracker.ui.dashboard;

public final class DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DashboardViewModel keepFieldType;

  public static String lazyClassKeyName = "com.raldato.financetracker.ui.dashboard.DashboardViewModel";
}

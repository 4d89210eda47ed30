package com.raldato.financetracker.ui.worklog;

/**
 * Holds the lazy class key name for the binds method of
 * WorkLogViewModel_HiltModules.BindsModule.
 */
public final class WorkLogViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must match WorkLogViewModel's fully qualified class name exactly.
   */
  public static String lazyClassKeyName = "com.raldato.financetracker.ui.worklog.WorkLogViewModel";

  static WorkLogViewModel keepFieldType;
}

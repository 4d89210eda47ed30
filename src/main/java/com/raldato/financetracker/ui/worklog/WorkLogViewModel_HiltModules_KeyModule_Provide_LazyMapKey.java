package com.raldato.financetracker.ui.worklog;

/**
 * Holds the lazy class key name for the provide method of
 * WorkLogViewModel_HiltModules.KeyModule.
 */
public final class WorkLogViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must match WorkLogViewModel's fully qualified class name exactly.
   */
  public static String lazyClassKeyName = "com.raldato.financetracker.ui.worklog.WorkLogViewModel";

  static WorkLogViewModel keepFieldType;
}

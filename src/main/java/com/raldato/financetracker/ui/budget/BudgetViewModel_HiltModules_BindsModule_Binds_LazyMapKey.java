/*
 * Holds the BudgetViewModel class name that serves as the lazy key for the BindsModule map entry.
 */
package com.raldato.financetracker.ui.budget;

public final class BudgetViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.raldato.financetracker.ui.budget.BudgetViewModel";

  static BudgetViewModel keepFieldType;
}

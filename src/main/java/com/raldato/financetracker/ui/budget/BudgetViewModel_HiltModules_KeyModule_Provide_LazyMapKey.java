/*
 * Holds the BudgetViewModel class name that serves as the lazy key for KeyModule's key-set entry.
 */
package com.raldato.financetracker.ui.budget;

public final class BudgetViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.raldato.financetracker.ui.budget.BudgetViewModel";

  static BudgetViewModel keepFieldType;
}

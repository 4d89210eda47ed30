/*
 * Holds the fully qualified IncomeViewModel class name used as the lazy key for the key set entry.
 */
package com.raldato.financetracker.ui.income;

public final class IncomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static IncomeViewModel keepFieldType;

  public static String lazyClassKeyName = "com.raldato.financetracker.ui.income.IncomeViewModel";
}

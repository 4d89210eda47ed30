/*
 * Holds the BillsViewModel class name that keys the key-set entry supplied by KeyModule.
 */
package com.raldato.financetracker.ui.bills;

public final class BillsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.raldato.financetracker.ui.bills.BillsViewModel";

  static BillsViewModel keepFieldType;
}

/*
 * Holds the fully qualified InvoiceViewModel class name used as the lazy key for the key set
 * entry.
 */
package com.raldato.financetracker.ui.invoice;

public final class InvoiceViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static InvoiceViewModel keepFieldType;

  public static String lazyClassKeyName = "com.raldato.financetracker.ui.invoice.InvoiceViewModel";
}

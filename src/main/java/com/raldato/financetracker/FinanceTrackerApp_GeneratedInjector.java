/*
 * Declares the single call that receives a FinanceTrackerApp instance for injection.
 */
package com.raldato.financetracker;

public interface FinanceTrackerApp_GeneratedInjector {
  void injectFinanceTrackerApp(FinanceTrackerApp financeTrackerApp);
}

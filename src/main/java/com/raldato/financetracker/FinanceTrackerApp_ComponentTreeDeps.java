/*
 * Empty final class with no fields or methods; it carries no state and no behavior.
 */
package com.raldato.financetracker;

public final class FinanceTrackerApp_ComponentTreeDeps {
}

/*
 * Immutable snapshot of the budget screen; budget is null when none is set.
 */
package com.raldato.financetracker.ui.budget

data class BudgetState(
    val budget: Double? = null,
    val spentThisMonth: Double = 0.0,
    val currencySymbol: String = "£",
    val showSetDialog: Boolean = false,
)

/*
 * Holds the dashboard's displayed values as one immutable data class; every field has a default,
 * so DashboardState() alone gives a complete empty state, and changes are made with copy.
 */
package com.raldato.financetracker.ui.dashboard

import com.raldato.financetracker.data.local.entity.BillEntity

/**
 * Only budget and latestNet are nullable, so null can stand for "no value" apart from a real 0.0,
 * while the other totals always start at zero.
 */
data class DashboardState(
    val firstName: String = "",
    val monthLabel: String = "",
    val currencySymbol: String = "£",
    val upcomingBills: List<BillEntity> = emptyList(),
    val upcomingTotal: Double = 0.0,
    val overdueBills: List<BillEntity> = emptyList(),
    val overdueTotal: Double = 0.0,
    val totalPaid: Double = 0.0,
    val budget: Double? = null,
    val budgetPercent: Float = 0f,
    val monthlyIncome: Double = 0.0,
    val latestNet: Double? = null,
    val unpaidThisMonth: Double = 0.0,
    val showBudgetDialog: Boolean = false
)

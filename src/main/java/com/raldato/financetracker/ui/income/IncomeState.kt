/*
 * Holds one immutable snapshot of the income screen: the loaded income entries with their totals,
 * the selected month, dialog visibility, the calculator's raw text inputs and result, its field
 * labels, feature toggles and rates.
 */
package com.raldato.financetracker.ui.income

import com.raldato.financetracker.data.local.entity.EarnedIncomeEntity
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Each construction that leaves the date defaults out calls LocalDate.now(), so selectedYearMonth
 * (yyyy-MM) and selectedMonthLabel (MMMM yyyy, default locale) follow the system clock; deleteId
 * and calcResult start null.
 */
data class IncomeState(
    val incomes: List<EarnedIncomeEntity> = emptyList(),
    val total: Double = 0.0,
    val yearlyTotal: Double = 0.0,
    val currentYear: Int = LocalDate.now().year,
    val currencySymbol: String = "£",

    val selectedYearMonth: String = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM")),
    val selectedMonthLabel: String = LocalDate.now().format(DateTimeFormatter.ofPattern("MMMM yyyy")),

    val showAddDialog: Boolean = false,
    val deleteId: String? = null,

    val showCalcDialog: Boolean = false,
    val calcDays: String = "",
    val calcExtras: String = "",
    val calcBonus: String = "",
    val calcResult: CalcResult? = null,

    val labelQty: String = "Days",
    val labelExtras: String = "Extras",
    val labelDeduction: String = "Deduction",

    val extrasEnabled: Boolean = true,
    val deductionEnabled: Boolean = true,
    val vatEnabled: Boolean = true,
    val incomeTaxEnabled: Boolean = false,
    val fixedFeeEnabled: Boolean = true,

    val dailyRate: Double = 136.7,
    val extraRate: Double = 1.0,
    val fixedFee: Double = 12.5,
    val deductionPerUnit: Double = 9.6,
    val vatRate: Double = 0.20,
    val incomeTaxRate: Double = 0.0
)

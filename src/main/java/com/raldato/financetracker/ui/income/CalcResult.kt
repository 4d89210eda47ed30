/*
 * Bundles one income calculation's eight Double amounts into an immutable data class with
 * value-based equality.
 */
package com.raldato.financetracker.ui.income

data class CalcResult(
    val gross: Double,
    val afterFee: Double,
    val vat: Double,
    val afterVat: Double,
    val deduction: Double,
    val afterDeduction: Double,
    val incomeTax: Double,
    val net: Double
)

/*
 * Holds weekly, extra and fixed counts plus a total as integers.
 */
package com.raldato.financetracker.data.repository

data class CopyMonthPreview(
    val weeklyCount: Int,
    val extraCount: Int,
    val fixedCount: Int,
    val total: Int
)

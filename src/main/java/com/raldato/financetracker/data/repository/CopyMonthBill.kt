/*
 * Holds one bill's name, amount, due day and type as plain values.
 */
package com.raldato.financetracker.data.repository

data class CopyMonthBill(
    val name: String,
    val amount: Double,
    val dueDay: Int,
    val type: String
)

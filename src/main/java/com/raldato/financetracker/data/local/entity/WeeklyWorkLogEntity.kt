package com.raldato.financetracker.data.local.entity

/**
 * Dates are kept as strings, and new logs default to saved = false.
 */
data class WeeklyWorkLogEntity(
    val id: String,
    val weekStart: String,
    val weekEnd: String,
    val payDate: String,
    val daysWorked: Int,
    val totalStops: Int,
    val gross: Double,
    val afterAdmin: Double,
    val afterVat: Double,
    val net: Double,
    val saved: Boolean = false,
    val createdAt: String? = null,
    val userId: String? = null
)

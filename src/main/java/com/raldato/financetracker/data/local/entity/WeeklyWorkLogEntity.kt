/*
 * Room table recording one week of work per row, with its pay figures.
 */
package com.raldato.financetracker.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The Kotlin field weekStart maps to the column weekStartDate, so raw SQL must use that name, and
 * dates are plain strings.
 */
@Entity(tableName = "weekly_work_logs")
data class WeeklyWorkLogEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "weekStartDate") val weekStart: String,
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

/*
 * Room row for one bill, keyed by a string id, with its due date split into dueYear, dueMonth and
 * dueDay integers that BillDao compares column by column.
 */
package com.raldato.financetracker.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bills")
data class BillEntity(
    @PrimaryKey val id: String,
    val name: String,
    val amount: Double,
    val dueMonth: Int,
    val dueDay: Int,
    val dueYear: Int,
    val isPaid: Boolean = false,
    val frequency: String? = null,
    val isRecurringTemplate: Boolean = false,
    val dayOfWeek: String? = null,
    val createdAt: String? = null,
    val userId: String? = null,
)

/*
 * Room table storing one budget amount per string id.
 */
package com.raldato.financetracker.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The owner and update time are optional strings.
 */
@Entity(tableName = "budget")
data class UserBudgetEntity(
    @PrimaryKey val id: String,
    val amount: Double,
    val updatedAt: String? = null,
    val userId: String? = null
)

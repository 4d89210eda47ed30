/*
 * Room table of reusable line item templates keyed by a string id.
 */
package com.raldato.financetracker.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Unlike invoice lines, quantity, price and VAT are nullable, so an entry may hold only a
 * description.
 */
@Entity(tableName = "saved_items")
data class SavedItemEntity(
    @PrimaryKey val id: String,
    val description: String,
    val quantity: Double? = null,
    val unitPrice: Double? = null,
    val vatPercent: Double? = null,
    val createdAt: String? = null
)

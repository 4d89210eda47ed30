/*
 * Room table holding invoice lines, one row per line item.
 */
package com.raldato.financetracker.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * No foreign key is declared, so invoiceId is an unchecked string, and total is stored alongside
 * quantity, unitPrice and vatPercent.
 */
@Entity(tableName = "invoice_items")
data class InvoiceItemEntity(
    @PrimaryKey val id: String,
    val invoiceId: String,
    val description: String,
    val quantity: Double,
    val unitPrice: Double,
    val vatPercent: Double,
    val total: Double,
    val sortOrder: Int = 0,
    val createdAt: String? = null
)

package com.raldato.financetracker.data.local.entity

/**
 * Total is stored as given and never derived here; unset sortOrder leaves items tied at 0.
 */
data class InvoiceItemEntity(
    val id: String,
    val invoiceId: String,
    val description: String,
    val quantity: Double,
    val unitPrice: Double,
    val vatPercent: Double,
    val total: Double,
    val sortOrder: Int = 0
)

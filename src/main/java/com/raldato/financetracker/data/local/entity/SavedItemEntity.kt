package com.raldato.financetracker.data.local.entity

/**
 * Unlike invoice items, quantity, price and VAT may all be null.
 */
data class SavedItemEntity(
    val id: String,
    val description: String,
    val quantity: Double? = null,
    val unitPrice: Double? = null,
    val vatPercent: Double? = null,
    val createdAt: String? = null
)

/*
 * Holds one invoice line's description, quantity, unit price and VAT percent, with saveForFuture
 * defaulting to false.
 */
package com.raldato.financetracker.data.repository

data class InvoiceItemData(
    val description: String,
    val quantity: Double,
    val unitPrice: Double,
    val vatPercent: Double,
    val saveForFuture: Boolean = false
)

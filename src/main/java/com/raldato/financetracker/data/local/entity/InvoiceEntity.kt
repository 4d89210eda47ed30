/*
 * Room entity for a stored invoice that copies the client's details into its own row beside an
 * optional clientId, with dates kept as strings and totals stored precomputed.
 */
package com.raldato.financetracker.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room does not generate the String id, so callers must supply it; status defaults to unpaid.
 */
@Entity(tableName = "invoices")
data class InvoiceEntity(
    @PrimaryKey val id: String,
    val invoiceNumber: String,
    val clientId: String? = null,
    val clientName: String,
    val clientCompany: String? = null,
    val clientAddress: String? = null,
    val clientVatNumber: String? = null,
    val clientEmail: String? = null,
    val clientPhone: String? = null,
    val clientPoNumber: String? = null,
    val invoiceDate: String,
    val dueDate: String,
    val subtotal: Double,
    val totalVat: Double,
    val grandTotal: Double,
    val notes: String? = null,
    val status: String = "unpaid",
    val createdAt: String? = null,
    val updatedAt: String? = null
)

/*
 * Immutable form state for building an invoice: the selected income ids with their amounts, the
 * client details, the due date, the line items and notes, the loading, error and saved-id status,
 * and the VAT and deduction values.
 */
package com.raldato.financetracker.ui.invoice

import com.raldato.financetracker.data.repository.InvoiceItemData
import java.time.LocalDate

data class CreateInvoiceState(
    val editingInvoiceId: String? = null,
    val selectedIncomeIds: Set<String> = emptySet(),
    val selectedIncomeAmounts: Map<String, Double> = emptyMap(),
    val clientId: String? = null,
    val clientName: String = "",
    val clientCompany: String = "",
    val clientAddress: String = "",
    val clientVatNumber: String = "",
    val clientEmail: String = "",
    val clientPhone: String = "",
    val clientPoNumber: String = "",
    val dueDate: LocalDate = LocalDate.now().plusDays(30),
    val items: List<InvoiceItemData> = emptyList(),
    val notes: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    val savedInvoiceId: String? = null,
    val initialItemsLoaded: Boolean = false,
    val workLogId: String? = null,
    val vatPercent: Double = 20.0,
    val deductionAmount: Double = 0.0
)

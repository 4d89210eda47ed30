/*
 * Immutable snapshot of the invoice screen: the full invoice list, a filtered list, and the filter
 * criteria and UI flags stored beside them.
 */
package com.raldato.financetracker.ui.invoice

import com.raldato.financetracker.data.local.entity.InvoiceEntity
import java.time.LocalDate

/**
 * Every field has a default, so InvoiceState() is an empty, non-loading state with no error.
 */
data class InvoiceState(
    val invoices: List<InvoiceEntity> = emptyList(),
    val filteredInvoices: List<InvoiceEntity> = emptyList(),
    val filterStatus: String = "all",
    val searchQuery: String = "",
    val dateFrom: LocalDate? = null,
    val dateTo: LocalDate? = null,
    val dateFilterType: DateFilterType = DateFilterType.DUE_DATE,
    val amountMin: Double? = null,
    val amountMax: Double? = null,
    val showOverdueOnly: Boolean = false,
    val showFilters: Boolean = false,
    val isLoading: Boolean = false,
    val error: String? = null
)

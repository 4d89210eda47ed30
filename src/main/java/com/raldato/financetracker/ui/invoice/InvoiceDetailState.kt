/*
 * Immutable snapshot of one invoice, which is null until it is set, together with its line item
 * entities and a loading flag.
 */
package com.raldato.financetracker.ui.invoice

import com.raldato.financetracker.data.local.entity.InvoiceEntity
import com.raldato.financetracker.data.local.entity.InvoiceItemEntity

data class InvoiceDetailState(
    val invoice: InvoiceEntity? = null,
    val items: List<InvoiceItemEntity> = emptyList(),
    val isLoading: Boolean = false
)

package com.raldato.financetracker.ui.navigation

import com.raldato.financetracker.ui.invoice.InvoiceViewModel

// Entries are comma-separated "id:amount" pairs
fun addIncomeEntries(
    incomeEntriesId: String,
    invoiceViewModel: InvoiceViewModel
) {
    // Blank input keeps the current create state.
    if (incomeEntriesId.isNotBlank()) {
        invoiceViewModel.resetCreateState()
        incomeEntriesId.split(",")
            .forEach { entry ->
                val parts = entry.split(":")
                // Pairs without exactly one colon are skipped, and an unparsable amount becomes
                // 0.0. For example, "a:10,b:x" adds a at 10.0 and b at 0.0.
                if (parts.size == 2) {
                    invoiceViewModel.addIncomeToInvoice(
                        incomeId = parts[0],
                        amount = parts[1].toDoubleOrNull() ?: 0.0,
                        description = "Income entry"
                    )
                }
            }
    }
}

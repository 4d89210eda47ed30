package com.raldato.financetracker.ui.navigation

import android.util.Base64
import com.raldato.financetracker.data.local.entity.EarnedIncomeEntity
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

/**
 * Loads the income entries of the create-from-income route: [encoded] is the "id:amount" list
 * (see [addIncomeEntries]), Base64-encoded (URL-safe) to travel as one query value; text that is
 * not Base64 is read as the list itself.
 */
fun loadItemsFromEncodedString(viewModel: InvoiceViewModel, encoded: String) {
    val entries = try {
        String(Base64.decode(encoded, Base64.URL_SAFE or Base64.NO_WRAP), Charsets.UTF_8)
    } catch (_: IllegalArgumentException) {
        encoded
    }
    addIncomeEntries(entries, viewModel)
}

/** The income entries as the create-from-income route carries them. */
fun encodeIncomeEntries(incomes: List<EarnedIncomeEntity>): String =
    Base64.encodeToString(incomes.joinToString(",") { "${it.id}:${it.amount}" }.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP)

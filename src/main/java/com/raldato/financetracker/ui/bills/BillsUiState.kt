/*
 * Holds one immutable snapshot of the bills screen: the bills in all, unpaid and paid lists, the
 * currency symbol, filter and search text, the month and year being viewed, flags for each dialog,
 * the copy-month preview, the export date range and file, and a pending snackbar message. Changes
 * go through copy(), so fields not named keep their values.
 */
package com.raldato.financetracker.ui.bills

import com.raldato.financetracker.data.local.entity.BillEntity
import com.raldato.financetracker.data.repository.CopyMonthPreview
import java.io.File
import java.time.LocalDate

/**
 * Each month and year default reads LocalDate.now() when the state is built, so a state made in
 * March 2024 views March 2024 and exports March to March. A null editingBill, deleteConfirmId,
 * exportFile or snackbarMessage means there is nothing to show.
 */
data class BillsUiState(
    val allBills: List<BillEntity> = emptyList(),
    val unpaidBills: List<BillEntity> = emptyList(),
    val paidBills: List<BillEntity> = emptyList(),
    val currencySymbol: String = "£",
    val filter: BillFilter = BillFilter.ALL,
    val showFilters: Boolean = false,
    val searchQuery: String = "",
    val selectedMonth: Int = LocalDate.now().monthValue,
    val selectedYear: Int = LocalDate.now().year,
    val showAddDialog: Boolean = false,
    val editingBill: BillEntity? = null,
    val deleteConfirmId: String? = null,
    val copyMonthPreview: CopyMonthPreview? = null,
    val showCopyMonthPreview: Boolean = false,
    val suggestions: Map<String, Double> = emptyMap(), // billName → amount
    val showExportDialog: Boolean = false,
    val showDateRangeDialog: Boolean = false,
    val showExportFormatDialog: Boolean = false,
    val exportFromMonth: Int = LocalDate.now().monthValue,
    val exportFromYear: Int = LocalDate.now().year,
    val exportToMonth: Int = LocalDate.now().monthValue,
    val exportToYear: Int = LocalDate.now().year,
    val exportFile: File? = null,
    val exportFileType: String? = null,
    val snackbarMessage: String? = null
)

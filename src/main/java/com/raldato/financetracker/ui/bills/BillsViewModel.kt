/*
 * Holds the bills screen's state in one StateFlow and turns user actions into BillRepository calls
 * and state copies. At creation it starts three coroutines. One mirrors each emitted bill list
 * into all, unpaid and paid lists. One builds a one-off map of names to suggested amounts. One
 * refreshes the currency symbol when the selected currency changes. Saves, deletes and month
 * copies run in viewModelScope and close their dialog only after the repository call returns.
 * Export moves from the export dialog to a date range dialog to a format dialog, and each step
 * hides the one before it.
 */
package com.raldato.financetracker.ui.bills

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldato.financetracker.data.local.BillPrefs
import com.raldato.financetracker.data.local.FormulaPrefs
import com.raldato.financetracker.data.local.entity.BillEntity
import com.raldato.financetracker.data.repository.BillRepository
import com.raldato.financetracker.data.repository.CopyMonthPreview
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BillsViewModel @Inject constructor(
    private val billRepository: BillRepository,
    private val billPrefs: BillPrefs,
    private val formulaPrefs: FormulaPrefs
) : ViewModel() {

    /**
     * Every change goes through update, so the concurrent collectors below each apply their copy
     * to the latest value instead of overwriting one another.
     */
    private val _state = MutableStateFlow(BillsUiState())
    val state: StateFlow<BillsUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // This collect runs for as long as the flow emits, so each observer needs its own
            // launch. The currency symbol is also read here, so lists that arrive before the
            // currency flow emits still carry a symbol.
            billRepository.getAllBills().collect { bills ->
                _state.update { it.copy(
                    allBills = bills,
                    unpaidBills = bills.filter { !it.isPaid },
                    paidBills = bills.filter { it.isPaid },
                    currencySymbol = formulaPrefs.currencySymbol
                ) }
            }
        }
        viewModelScope.launch {
            val names = billRepository.getDistinctBillNames()
            // This runs once per view model, so bills added later are missing from the
            // suggestions. It makes one lookup per distinct name, and mapNotNull drops names that
            // have no latest bill.
            val suggestions = names.mapNotNull { name ->
                billRepository.getLatestBillByName(name)?.let { name to it.amount }
            }.toMap()
            _state.update { it.copy(suggestions = suggestions) }
        }
        viewModelScope.launch {
            // The emitted value is ignored, and the symbol is read again from
            // formulaPrefs.currencySymbol.
            formulaPrefs.selectedCurrencyFlow.collect {
                _state.update { s -> s.copy(currencySymbol = formulaPrefs.currencySymbol) }
            }
        }
    }

    fun setMonth(month: Int) = _state.update { it.copy(selectedMonth = month) }
    fun setYear(year: Int) = _state.update { it.copy(selectedYear = year) }
    fun setFilter(filter: BillFilter) = _state.update { it.copy(filter = filter) }
    fun toggleFilters() = _state.update { it.copy(showFilters = !it.showFilters) }
    fun setSearchQuery(query: String) = _state.update { it.copy(searchQuery = query) }

    /**
     * A null editingBill puts the dialog in add mode. showEditDialog sets it, so the UI can pass
     * it back to saveBill as existing.
     */
    fun showAddDialog() = _state.update { it.copy(showAddDialog = true, editingBill = null) }
    fun showEditDialog(bill: BillEntity) = _state.update { it.copy(showAddDialog = true, editingBill = bill) }
    fun hideAddDialog() = _state.update { it.copy(showAddDialog = false, editingBill = null) }
    fun showDeleteConfirm(id: String) = _state.update { it.copy(deleteConfirmId = id) }
    fun hideDeleteConfirm() = _state.update { it.copy(deleteConfirmId = null) }

    fun saveBill(
        name: String,
        amount: Double,
        dueDay: Int,
        dueMonth: Int,
        dueYear: Int,
        frequency: String,
        dayOfWeek: String?,
        existing: BillEntity?
    ) {
        viewModelScope.launch {
            // copy keeps the existing bill's id and any fields not in the form, and replaces only
            // the edited values.
            if (existing != null) {
                billRepository.updateBill(
                    existing.copy(
                        name = name,
                        amount = amount,
                        dueMonth = dueMonth,
                        dueDay = dueDay,
                        dueYear = dueYear,
                        frequency = frequency,
                        dayOfWeek = dayOfWeek
                    )
                )
            } else {
                // A new bill with a day of week goes through insertRecurringBill with the screen's
                // selected month and year. The passed dueDay, dueMonth and dueYear are ignored in
                // that case.
                if (dayOfWeek != null) {
                    val s = _state.value
                    billRepository.insertRecurringBill(
                        name, amount,
                        s.selectedMonth, s.selectedYear,
                        dayOfWeek, frequency
                    )
                } else {
                    billRepository.insertBill(
                        name, amount, dueMonth, dueDay, dueYear, frequency
                    )
                }
            }
            // This runs only after the write returns. If the repository throws, the coroutine ends
            // before this line and the dialog stays open.
            hideAddDialog()
        }
    }

    fun markPaid(id: String) {
        viewModelScope.launch { billRepository.markPaid(id) }
    }

    fun markUnpaid(id: String) {
        viewModelScope.launch { billRepository.markUnpaid(id) }
    }

    fun deleteBill(id: String) {
        viewModelScope.launch {
            billRepository.deleteBill(id)
            // The confirmation is cleared only after the delete finishes, the same way saveBill
            // closes its dialog.
            hideDeleteConfirm()
        }
    }

    // ── Copy month ────────────────────────────────────────────────────────────

    fun showCopyMonthPreview() {
        viewModelScope.launch {
            // The stored template month is the source and the selected month is the target. The
            // preview is stored in the same update that shows the dialog, so the dialog never
            // opens without it.
            val preview: CopyMonthPreview = billRepository.getCopyMonthPreview(
                billPrefs.templateYear, billPrefs.templateMonth,
                _state.value.selectedYear, _state.value.selectedMonth
            )
            _state.update { it.copy(copyMonthPreview = preview, showCopyMonthPreview = true) }
        }
    }

    fun hideCopyMonthPreview() {
        _state.update { it.copy(showCopyMonthPreview = false) }
    }

    fun executeCopyMonth() {
        viewModelScope.launch {
            // The selected month is read when this runs, not when the preview was built. If the
            // selection changed in between, the copy targets the new month.
            billRepository.executeCopyMonth(
                billPrefs.templateYear, billPrefs.templateMonth,
                _state.value.selectedYear, _state.value.selectedMonth
            )
            _state.update { it.copy(showCopyMonthPreview = false) }
        }
    }

    /**
     * This writes only to billPrefs and leaves the UI state unchanged. Later previews and copies
     * read this month as their source.
     */
    fun setTemplateToCurrentMonth() {
        val s = _state.value
        billPrefs.templateMonth = s.selectedMonth
        billPrefs.templateYear  = s.selectedYear
    }

    // ── Export ────────────────────────────────────────────────────────────────

    fun showExportDialog() = _state.update { it.copy(showExportDialog = true) }
    /**
     * Closing the dialog also drops any produced file and its type, so the file is not reused by a
     * later export.
     */
    fun hideExportDialog() = _state.update { it.copy(showExportDialog = false, exportFile = null, exportFileType = null) }

    fun showDateRangeDialog() {
        // The range starts and ends at the selected month, which gives a single-month export
        // unless the user edits it.
        val current = _state.value
        _state.update { it.copy(
            showExportDialog = false,
            showDateRangeDialog = true,
            exportFromMonth = current.selectedMonth,
            exportFromYear = current.selectedYear,
            exportToMonth = current.selectedMonth,
            exportToYear = current.selectedYear
        )}
    }

    fun hideDateRangeDialog() = _state.update { it.copy(showDateRangeDialog = false) }

    fun setExportFromMonth(month: Int) = _state.update { it.copy(exportFromMonth = month) }
    fun setExportFromYear(year: Int) = _state.update { it.copy(exportFromYear = year) }
    fun setExportToMonth(month: Int) = _state.update { it.copy(exportToMonth = month) }
    fun setExportToYear(year: Int) = _state.update { it.copy(exportToYear = year) }

    fun showExportFormatDialog() {
        // One update both hides the range dialog and shows the format dialog, so the two are never
        // visible together.
        _state.update { it.copy(showDateRangeDialog = false, showExportFormatDialog = true) }
    }

    fun hideExportFormatDialog() = _state.update { it.copy(showExportFormatDialog = false) }

    fun setExportFile(file: File, fileType: String) {
        _state.update { it.copy(exportFile = file, exportFileType = fileType) }
    }

    fun clearExportFile() = _state.update { it.copy(exportFile = null, exportFileType = null) }

    fun showSnackbar(message: String) = _state.update { it.copy(snackbarMessage = message) }
    fun clearSnackbar() = _state.update { it.copy(snackbarMessage = null) }

    /**
     * The caller's coroutine runs this query. It passes its own filter and leaves the screen state
     * untouched.
     */
    suspend fun getBillsForExport(
        fromMonth: Int,
        fromYear: Int,
        toMonth: Int,
        toYear: Int,
        filter: BillFilter
    ): List<BillEntity> {
        // ALL maps to null, which means no paid condition. The when has no else branch, so a new
        // BillFilter value will not compile until it is mapped here.
        val isPaidFilter = when (filter) {
            BillFilter.ALL -> null
            BillFilter.PAID -> true
            BillFilter.UNPAID -> false
        }
        return billRepository.getBillsForDateRange(fromMonth, fromYear, toMonth, toYear, isPaidFilter)
    }


}

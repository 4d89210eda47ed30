package com.raldato.financetracker.ui.bills

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.raldato.financetracker.bills.CsvExporter
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ExportFileSaver(
    private val file: File,
    private val context: Context,
    private val scope: CoroutineScope,
    private val viewModel: BillsViewModel,
    private val state: State<BillsUiState>,
    private val snackbarHostState: SnackbarHostState,
) {
    fun run() {
        // Any type other than "csv" goes down the PDF path.
        if (state.value.exportFileType == "csv") {
            val csvContent = file.readText()
            // The range comes from UI state at save time, not from the file itself.
            val result = CsvExporter.saveToDownloads(
                context, csvContent,
                state.value.exportFromMonth, state.value.exportFromYear,
                state.value.exportToMonth, state.value.exportToYear,
            )
            if (result.isSuccess) {
                // run() does not suspend, so each snackbar runs in its own launched coroutine.
                scope.launch { SavedToDownloadsSnackbar(snackbarHostState).invoke() }
            } else {
                scope.launch { SaveFailedSnackbar(snackbarHostState, result).invoke() }
            }
        } else {
            val result = savePdfToDownloads(context, file)
            if (result.isSuccess) {
                scope.launch { SavedPdfSnackbar(snackbarHostState).invoke() }
            } else {
                scope.launch { SavePdfFailedSnackbar(snackbarHostState, result).invoke() }
            }
        }
        // Cleared after success and failure alike. An exception from readText or a save call skips
        // this.
        viewModel.clearExportFile()
    }
}

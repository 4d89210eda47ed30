/*
 * Copies a finished export from the cache into the public Downloads folder and reports the outcome
 * in a snackbar. run takes the CSV path when the UI state marks the file type as csv, passing the
 * file's text and the stored month range to CsvExporter. Any other type is handled as a PDF and
 * copied by savePdfToDownloads. Each path launches a success or failure snackbar on the given
 * scope, and the export file is then cleared from the view model.
 */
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
        if (state.value.exportFileType == "csv") {
            val csvContent = file.readText()
            // The range is the one BillsExportJob exported, which it keeps in the UI state.
            val result = CsvExporter.saveToDownloads(
                context, csvContent,
                state.value.exportFromMonth, state.value.exportFromYear,
                state.value.exportToMonth, state.value.exportToYear,
            )
            if (result.isSuccess) {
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
        // This runs as soon as the snackbar coroutines are launched, without waiting for them, so
        // the export file is cleared whether saving succeeded or failed.
        viewModel.clearExportFile()
    }
}

/** Copies an exported PDF into the public Downloads folder, under its own file name. */
fun savePdfToDownloads(context: Context, file: File): Result<Unit> = try {
    // From Android Q the file goes through MediaStore, which needs no direct path into shared
    // storage. Older versions copy straight into the public Downloads directory and overwrite any
    // file with the same name.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
        val values = android.content.ContentValues().apply {
            put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            ?: throw java.io.IOException("Downloads refused the file")
        resolver.openOutputStream(uri)?.use { os -> file.inputStream().use { it.copyTo(os) } }
    } else {
        @Suppress("DEPRECATION")
        val downloadsDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS)
        file.copyTo(File(downloadsDir, file.name), overwrite = true)
    }
    Result.success(Unit)
} catch (e: Exception) {
    Result.failure(e)
}

package com.raldato.financetracker.ui.bills

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Items of the export dropdown: export the current bills, or pick a date range first.
internal class ExportMenuContent(private val viewModel: BillsViewModel, private val showExportOptions: MutableState<Boolean>, private val pendingExportType: MutableState<String>) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Each item keeps its own remembered click handler. Only a change of viewModel rebuilds
        // it; the state holders captured when it was first created are kept.
        val onCurrentClick = remember(viewModel) {
            { onExportCurrent(showExportOptions, pendingExportType, viewModel) }
        }
        DropdownMenuItem(text = { Text("Export current month") }, onClick = onCurrentClick)
        val onRangeClick = remember(viewModel) {
            { onExportRange(showExportOptions, pendingExportType, viewModel) }
        }
        DropdownMenuItem(text = { Text("Export date range") }, onClick = onRangeClick)
    }

    companion object {
        /**
         * Closes the options menu and records "current" as the pending export type before the
         * format dialog opens.
         */
        private fun onExportCurrent(showExportOptions: MutableState<Boolean>, pendingExportType: MutableState<String>, viewModel: BillsViewModel) {
            showExportOptions.value = false
            pendingExportType.value = "current"
            viewModel.showExportFormatDialog()
        }

        /**
         * Like the current export, but records "range" and opens the date range dialog instead of
         * the format dialog.
         */
        private fun onExportRange(showExportOptions: MutableState<Boolean>, pendingExportType: MutableState<String>, viewModel: BillsViewModel) {
            showExportOptions.value = false
            pendingExportType.value = "range"
            viewModel.showDateRangeDialog()
        }
    }
}

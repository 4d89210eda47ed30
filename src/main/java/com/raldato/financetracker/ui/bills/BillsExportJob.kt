/*
 * Exports bills to a CSV file in the cache, for either the selected month alone or a from/to
 * range. run resolves the range and records it on the view model. It then fetches the bills that
 * match the current filter, generates the CSV text, saves it and hands the file on. One try covers
 * every step, so any exception ends the export with an "Export failed" snackbar and skips the
 * steps after it.
 */
package com.raldato.financetracker.ui.bills

import android.content.Context
import com.raldato.financetracker.bills.CsvExporter
import java.io.File

class BillsExportJob(
    private val exportType: String, private val selectedMonth: Int, private val selectedYear: Int,
    private val exportFromMonth: Int, private val exportFromYear: Int,
    private val exportToMonth: Int, private val exportToYear: Int,
    private val viewModel: BillsViewModel,
    private val currentFilter: BillFilter,
    private val currencySymbol: String,
    private val context: Context,
) {
    suspend fun run() {
        try {
            // Either the selected month alone or the chosen from/to range
            val range = if (exportType == "current") listOf(selectedMonth, selectedYear, selectedMonth, selectedYear)
            else listOf(exportFromMonth, exportFromYear, exportToMonth, exportToYear)
            // Any exportType other than "current" uses the chosen range. With "current", month 3
            // of 2024 gives 3/2024 to 3/2024.
            val (fromM, fromY, toM, toY) = range
            // The months exported are the ones the saved file is named after.
            viewModel.setExportFromMonth(fromM); viewModel.setExportFromYear(fromY)
            viewModel.setExportToMonth(toM); viewModel.setExportToYear(toY)
            val bills = viewModel.getBillsForExport(fromM, fromY, toM, toY, currentFilter)
            viewModel.showSnackbar("CSV: ${currentFilter.name}, ${bills.size} bills")
            val csvContent = CsvExporter.generateCsv(bills, currencySymbol, fromM, fromY, toM, toY)
            val file = CsvExporter.saveToCache(context, csvContent, fromM, fromY, toM, toY)
            viewModel.setExportFile(file, "csv")
        } catch (e: Exception) {
            viewModel.showSnackbar("Export failed: ${e.message}")
        }
    }
}

package com.raldato.financetracker.ui.bills

import android.content.Context
import com.raldato.financetracker.bills.CsvExporter
import java.io.File

class BillsExportJob(
    private val exportType: String, private val sMonth: Int, private val sYear: Int,
    private val eFromMonth: Int, private val eFromYear: Int,
    private val eToMonth: Int, private val eToYear: Int,
    private val viewModel: BillsViewModel,
    private val currentFilter: BillFilter,
    private val currency: String,
    private val context: Context,
) {
    suspend fun run() {
        try {
            // Either the selected month alone or the chosen from/to range
            val range = if (exportType == "current") listOf(sMonth, sYear, sMonth, sYear)
            else listOf(eFromMonth, eFromYear, eToMonth, eToYear)
            // Both branches build exactly four values, so the destructuring into from and to
            // month/year always succeeds.
            val (fromM, fromY, toM, toY) = range
            // The months exported are the ones the saved file is named after.
            viewModel.setExportFromMonth(fromM); viewModel.setExportFromYear(fromY)
            viewModel.setExportToMonth(toM); viewModel.setExportToYear(toY)
            val bills = viewModel.getBillsForExport(fromM, fromY, toM, toY, currentFilter)
            viewModel.showSnackbar("CSV: ${currentFilter.name}, ${bills.size} bills")
            val csvContent = CsvExporter.generateCsv(bills, currency, fromM, fromY, toM, toY)
            val file = CsvExporter.saveToCache(context, csvContent, fromM, fromY, toM, toY)
            // Reached only when fetching, CSV generation and the cache write all succeed. Any
            // exception skips it and shows its message instead.
            viewModel.setExportFile(file, "csv")
        } catch (e: Exception) {
            viewModel.showSnackbar("Export failed: ${e.message}")
        }
    }
}

package com.raldato.financetracker.ui.bills

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Items of the export dropdown: export the current bills, or pick a date range first.
internal class ExportMenuContent(private val viewModel: BillsViewModel, private val showExportOptionsDelegate: MutableState<Boolean>, private val pendingExportTypeDelegate: MutableState<String>) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C196@9242L234,194@9116L390,204@9660L229,202@9535L384:BillsScreen.kt#q538l8")
        // Skip only when no input is reported changed and the composer allows skipping. Otherwise
        // both items are emitted again.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-100971279, changed, -1, "com.raldato.financetracker.ui.bills.BillsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BillsScreen.kt:194)")
        }
        val currentText = `ComposableSingletons$BillsScreenKt`.`lambda-14`
        // Each item keeps its click handler in its own replace group with a distinct key, so the
        // two remembered lambdas never share a slot.
        composer.startReplaceGroup(-904523223)
        sourceInformation(composer, "CC(remember):BillsScreen.kt#9igjgp")
        // Only a change of viewModel rebuilds the handler. The state holders captured when it was
        // first created are kept.
        val invalid = composer.changedInstance(viewModel)
        var remembered = composer.rememberedValue()
        if (invalid || remembered == Composer.Empty) {
            remembered = { onExportCurrent(this.showExportOptionsDelegate, this.pendingExportTypeDelegate, this.viewModel) }
            composer.updateRememberedValue(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onCurrentClick = remembered as () -> Unit
        composer.endReplaceGroup()
        // Default mask 508 (bits 2–8) leaves every parameter except text and onClick at its
        // default, so the nulls and false passed for them are ignored.
        DropdownMenuItem(currentText, onCurrentClick, null, null, null, false, null, null, null, composer, 6, 508)
        val rangeText = `ComposableSingletons$BillsScreenKt`.`lambda-15`
        composer.startReplaceGroup(-904509852)
        sourceInformation(composer, "CC(remember):BillsScreen.kt#9igjgp")
        val invalid2 = composer.changedInstance(viewModel)
        var remembered2 = composer.rememberedValue()
        if (invalid2 || remembered2 == Composer.Empty) {
            remembered2 = { onExportRange(this.showExportOptionsDelegate, this.pendingExportTypeDelegate, this.viewModel) }
            composer.updateRememberedValue(remembered2)
        }
        @Suppress("UNCHECKED_CAST")
        val onRangeClick = remembered2 as () -> Unit
        composer.endReplaceGroup()
        DropdownMenuItem(rangeText, onRangeClick, null, null, null, false, null, null, null, composer, 6, 508)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    companion object {
        /**
         * Closes the options menu and records "current" as the pending export type before the
         * format dialog opens.
         */
        private fun onExportCurrent(showExportOptionsDelegate: MutableState<Boolean>, pendingExportTypeDelegate: MutableState<String>, viewModel: BillsViewModel) {
            showExportOptionsDelegate.value = false
            pendingExportTypeDelegate.value = "current"
            viewModel.showExportFormatDialog()
        }

        /**
         * Like the current export, but records "range" and opens the date range dialog instead of
         * the format dialog.
         */
        private fun onExportRange(showExportOptionsDelegate: MutableState<Boolean>, pendingExportTypeDelegate: MutableState<String>, viewModel: BillsViewModel) {
            showExportOptionsDelegate.value = false
            pendingExportTypeDelegate.value = "range"
            viewModel.showDateRangeDialog()
        }
    }
}

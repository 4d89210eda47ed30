package com.raldato.financetracker.ui.bills

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Trailing icon of the search field: a button that clears the query, shown only while the query is not blank.
internal class ClearSearchIconContent(private val viewModel: BillsViewModel, billsScreenState: State<BillsUiState>) : Function2<Composer, Int, Unit> {
    private val stateDelegate = billsScreenState

    override fun invoke(composer: Composer, changed: Int) {
        sourceInformation(composer, "C167@7710L32,167@7689L215:BillsScreen.kt#q538l8")
        // Skip only when the caller reports no changed input and the composer allows skipping.
        // Otherwise the icon must be emitted again.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-987018426, changed, -1, "com.raldato.financetracker.ui.bills.BillsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BillsScreen.kt:166)")
        }
        // The button exists only while the query has non-blank text. Reading the state here makes
        // a query change recompose this content.
        if (stateDelegate.value.searchQuery.isNotBlank()) {
            composer.startReplaceGroup(-2059530272)
            sourceInformation(composer, "CC(remember):BillsScreen.kt#9igjgp")
            val invalid = composer.changedInstance(viewModel)
            var remembered = composer.rememberedValue()
            // Recreate the click handler only when the view model changed or nothing is remembered yet
            if (invalid || remembered == Composer.Empty) {
                remembered = { clearSearch(this.viewModel) }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            composer.endReplaceGroup()
            // Default mask 30 (bits 1–4) gives modifier, enabled, colors and interaction source
            // their defaults, so the null and false passed for them are ignored.
            IconButton(onClick, null, false, null, null, `ComposableSingletons$BillsScreenKt`.`lambda-11`, composer, 196608, 30)
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    companion object {
        /**
         * Setting an empty query makes it blank, which removes this button on the next
         * recomposition.
         */
        private fun clearSearch(viewModel: BillsViewModel) {
            viewModel.setSearchQuery("")
        }
    }
}

package com.raldato.financetracker.ui.bills

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

// Trailing icon of the search field: a button that clears the query, shown only while the query is not blank.
internal class ClearSearchIconContent(private val viewModel: BillsViewModel, private val state: State<BillsUiState>) {
    @Composable
    operator fun invoke() {
        // The button exists only while the query has non-blank text. Reading the state here makes
        // a query change recompose this content.
        if (state.value.searchQuery.isNotBlank()) {
            // Recreate the click handler only when the view model changed
            val onClick = remember(viewModel) { { clearSearch(viewModel) } }
            IconButton(onClick = onClick) {
                Icon(Icons.Default.Clear, contentDescription = "Clear search")
            }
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

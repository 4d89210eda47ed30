/*
 * Draws an 18dp expand or collapse icon that follows the showFilters flag in the bills UI state.
 * While filters are shown it draws ExpandLess labelled "Hide filters"; otherwise it draws
 * ExpandMore labelled "Show filters". Reading state.value during composition makes the icon
 * recompose when the flag changes.
 */
package com.raldato.financetracker.ui.bills

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Implements a composable lambda type taking the RowScope, so an instance can fill a RowScope
 * content slot as `{ filterToggleIcon(this) }`.
 */
class FilterToggleIcon(private val state: State<BillsUiState>) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Icon(
            imageVector = if (state.value.showFilters) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
            contentDescription = if (state.value.showFilters) "Hide filters" else "Show filters",
            modifier = Modifier.size(18.dp),
        )
    }
}

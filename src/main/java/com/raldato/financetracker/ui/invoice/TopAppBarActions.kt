/*
 * Renders two app-bar buttons: one calls the view model's toggleFilters, and the other invokes the
 * address-book navigation callback.
 */
package com.raldato.financetracker.ui.invoice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.FilterListOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class TopAppBarActions(
    private val viewModel: InvoiceViewModel,
    private val onNavigateToAddressBook: () -> Unit,
    private val state: State<InvoiceState>,
) {
  @Composable
  operator fun invoke(
    rowScope: RowScope,
  ) {
    IconButton(onClick = { viewModel.toggleFilters() }) {
      // Reading state.value during composition makes the icon follow the current state, showing
      // FilterListOff while showFilters is true and FilterList otherwise.
      Icon(imageVector = if (state.value.showFilters) Icons.Default.FilterListOff else
          Icons.Default.FilterList, contentDescription = "Filter")
    }
    IconButton(onClick = onNavigateToAddressBook) {
      Icon(imageVector = Icons.Default.Contacts, contentDescription = "Address book")
    }
  }
}

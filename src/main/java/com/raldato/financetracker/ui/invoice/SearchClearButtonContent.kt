/*
 * Draws a clear icon button for the search field that resets the query through the given callback.
 */
package com.raldato.financetracker.ui.invoice

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SearchClearButtonContent(
    private val searchQuery: String,
    private val onSearchQueryChange: (String) -> Unit,
) {
  @Composable
  operator fun invoke() {
    // Nothing is emitted for an empty query, so the button appears only once some text has been
    // typed.
    if (searchQuery.isNotEmpty()) {
      IconButton(onClick = { onSearchQueryChange("") }, modifier = Modifier.size(20.dp)) {
        Icon(imageVector = Icons.Default.Clear, contentDescription = "Clear")
      }
    }
  }
}

/*
 * Edits the shared full name in a full-width, single-line outlined text field inside a lazy list
 * item, storing every change in the caller's MutableState.
 */
package com.raldato.financetracker.ui.invoice

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.FullNameField(fullName: MutableState<String>) {
    // Reads and writes through this delegate go to the caller's state, so the parent holds the
    // current text after each keystroke.
    var fullName by fullName
    OutlinedTextField(
        value = fullName,
        onValueChange = { fullName = it },
        label = { Text("Nome e Cognome") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
}

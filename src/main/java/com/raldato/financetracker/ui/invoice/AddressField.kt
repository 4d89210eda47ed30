/*
 * Edits the shared address string in a multi-line outlined text field within a lazy list item,
 * writing every change straight back into the caller's MutableState.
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
internal fun LazyItemScope.AddressField(address: MutableState<String>) {
    // Delegating with by sends reads and writes to the caller's state object, so the parent sees
    // each keystroke; the local name shadows the parameter.
    var address by address
    // minLines 2 and maxLines 3 keep the field at least two lines tall, growing to at most three.
    OutlinedTextField(
        value = address,
        onValueChange = { address = it },
        label = { Text("Indirizzo") },
        modifier = Modifier.fillMaxWidth(),
        maxLines = 3,
        minLines = 2
    )
}

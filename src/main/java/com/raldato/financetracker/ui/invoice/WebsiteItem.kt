/*
 * Shows a full-width website text field in a lazy list row, writing each edit back into the
 * caller's MutableState, which also supplies the shown text.
 */
package com.raldato.financetracker.ui.invoice

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun LazyItemScope.WebsiteItem(website: MutableState<String>) {
    // singleLine keeps the field to one line, so Enter does not add a line break.
    OutlinedTextField(value = website.value, onValueChange = { newVal: String -> website.value = newVal }, modifier = Modifier.fillMaxWidth(), label = {
        Text(text = "Website")
    }, singleLine = true)
}

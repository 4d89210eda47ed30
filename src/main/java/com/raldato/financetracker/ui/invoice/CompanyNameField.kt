/*
 * Edits the shared company name in a full-width, single-line outlined text field inside a lazy
 * list item, writing each change directly into the caller's MutableState.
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
internal fun LazyItemScope.CompanyNameField(companyName: MutableState<String>) {
    // The delegate forwards both reading and assignment to the passed state object, so the caller
    // owns the value and sees it update on every keystroke.
    var companyName by companyName
    // singleLine keeps the field one line high.
    OutlinedTextField(
        value = companyName,
        onValueChange = { companyName = it },
        label = { Text("Nome Azienda") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
}

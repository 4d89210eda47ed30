/*
 * Shows a full-width bank details text field in a lazy list row; the caller's MutableState holds
 * the text, so each edit is written back to it and the field redraws from it.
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
internal fun LazyItemScope.BankDetailsItem(bankDetails: MutableState<String>) {
    // The field stays between two and four lines tall as the text grows.
    OutlinedTextField(value = bankDetails.value, onValueChange = { bankDetails.value = it }, modifier = Modifier.fillMaxWidth(), label = {
        Text(text = "Bank Details (IBAN, SWIFT, etc.)")
    }, placeholder = {
        Text(text = "Bank name, account number, sort code")
    }, maxLines = 4, minLines = 2)
}

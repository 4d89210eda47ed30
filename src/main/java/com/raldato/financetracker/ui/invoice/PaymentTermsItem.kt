/*
 * Shows a full-width payment terms text field in a lazy list row, bound both ways to a
 * caller-owned MutableState that receives each edit and supplies the shown text.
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
internal fun LazyItemScope.PaymentTermsItem(paymentTerms: MutableState<String>) {
    // With no placeholder, an empty value shows only the label, in a box two to three lines tall.
    OutlinedTextField(value = paymentTerms.value, onValueChange = { paymentTerms.value = it }, modifier = Modifier.fillMaxWidth(), label = {
        Text(text = "Default Payment Terms")
    }, maxLines = 3, minLines = 2)
}

/*
 * Renders the button that ends the invoice details form. On click it passes the FormulaPrefs and
 * all ten field states to saveAll, then calls onBack. saveAll reads whatever values those states
 * hold at the moment of the click.
 */
package com.raldato.financetracker.ui.invoice

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.raldato.financetracker.data.local.FormulaPrefs

@Composable
internal fun LazyItemScope.SaveButtonItem(
    formulaPrefs: FormulaPrefs,
    fullName: MutableState<String>,
    companyName: MutableState<String>,
    address: MutableState<String>,
    vatNumber: MutableState<String>,
    companyNumber: MutableState<String>,
    email: MutableState<String>,
    phone: MutableState<String>,
    website: MutableState<String>,
    bankDetails: MutableState<String>,
    paymentTerms: MutableState<String>,
    onBack: () -> Unit
) {
    // saveAll is called before onBack, so the values are handed off before the caller leaves this
    // screen.
    Button(onClick = {
        saveAll(formulaPrefs, fullName, companyName, address, vatNumber, companyNumber, email, phone, website, bankDetails, paymentTerms)
        onBack()
    }, modifier = Modifier.fillMaxWidth()) {
        Text(text = "Save All & Back to Home")
    }
}

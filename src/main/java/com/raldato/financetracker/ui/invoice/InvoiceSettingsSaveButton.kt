/*
 * Shows a save icon button that receives ten string states plus a prefs object and, on click,
 * hands them all to saveAll before calling onBack.
 */
package com.raldato.financetracker.ui.invoice

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.raldato.financetracker.data.local.FormulaPrefs

/**
 * The MutableState holders themselves are passed, so saveAll gets the text they hold at click
 * time; onBack runs only after saveAll returns, and an exception from saveAll would skip it.
 */
@Composable
internal fun InvoiceSettingsSaveButton(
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
    // Persist every field, then leave the screen
    IconButton(onClick = {
        saveAll(formulaPrefs, fullName, companyName, address, vatNumber, companyNumber, email, phone, website, bankDetails, paymentTerms)
        onBack()
    }) {
        // The button shows only an icon, so this description is what screen readers announce.
        Icon(Icons.Default.Save, contentDescription = "Salva")
    }
}

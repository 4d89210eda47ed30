/*
 * Edits the ten business details that invoices carry. Each detail is copied from FormulaPrefs into
 * its own MutableState, and the fields write edits into those states. In this file only saveAll
 * copies the states back to FormulaPrefs. The same ten state objects go to the top-bar save action
 * and to the save item at the foot of the list, so both see the latest edits. saveAll is a plain
 * function, not a composable, so a click handler can call it.
 */
package com.raldato.financetracker.ui.invoice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.raldato.financetracker.data.local.FormulaPrefs

/** The business details printed on invoices, kept in FormulaPrefs. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InvoiceSettingsScreen(formulaPrefs: FormulaPrefs, onBack: () -> Unit) {
    // remember has no key, so each state reads formulaPrefs on the first composition only; a later
    // change in FormulaPrefs, or a different formulaPrefs passed in, does not reach the fields
    // while this screen stays composed.
    val fullName = remember { mutableStateOf(formulaPrefs.invoiceFullName) }
    val companyName = remember { mutableStateOf(formulaPrefs.invoiceCompanyName) }
    val address = remember { mutableStateOf(formulaPrefs.invoiceAddress) }
    val vatNumber = remember { mutableStateOf(formulaPrefs.invoiceVatNumber) }
    val companyNumber = remember { mutableStateOf(formulaPrefs.invoiceCompanyNumber) }
    val email = remember { mutableStateOf(formulaPrefs.invoiceEmail) }
    val phone = remember { mutableStateOf(formulaPrefs.invoicePhone) }
    val website = remember { mutableStateOf(formulaPrefs.invoiceWebsite) }
    val bankDetails = remember { mutableStateOf(formulaPrefs.invoiceBankDetails) }
    val paymentTerms = remember { mutableStateOf(formulaPrefs.invoicePaymentTerms) }

    // The save action appears both in the app bar and as the last list item, and both receive the
    // very same state objects rather than copies of their values.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Invoice settings") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } },
                actions = {
                    InvoiceSettingsSaveButton(formulaPrefs, fullName, companyName, address, vatNumber, companyNumber, email, phone, website, bankDetails, paymentTerms, onBack)
                }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each item gets the MutableState itself rather than its string, so edits land in the
            // state that the save actions read.
            item { FullNameField(fullName) }
            item { CompanyNameField(companyName) }
            item { AddressField(address) }
            // These four are plain single-line fields with only a label; the other details use
            // their own item composables.
            item { SettingsField("VAT number", vatNumber) }
            item { SettingsField("Company number", companyNumber) }
            item { SettingsField("Email", email) }
            item { SettingsField("Phone", phone) }
            item { WebsiteItem(website) }
            item { BankDetailsItem(bankDetails) }
            item { PaymentTermsItem(paymentTerms) }
            item {
                SaveButtonItem(formulaPrefs, fullName, companyName, address, vatNumber, companyNumber, email, phone, website, bankDetails, paymentTerms, onBack)
            }
        }
    }
}

/**
 * As an extension on LazyItemScope it can be called only inside a lazy list item such as those
 * above; the body does not use the scope itself.
 */
@Composable
private fun LazyItemScope.SettingsField(label: String, value: MutableState<String>) {
    // The field shows value.value and replaces it on every change, so the state holds exactly what
    // is on screen, untrimmed; trimming happens only in saveAll.
    OutlinedTextField(value = value.value, onValueChange = { value.value = it }, label = { Text(label) }, singleLine = true, modifier = Modifier.fillMaxWidth())
}

/** Writes every business detail to FormulaPrefs, trimmed, and marks the invoice settings as set. */
internal fun saveAll(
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
) {
    // Each value is trimmed before it is written, so " ABC 123 " is stored as "ABC 123" and a
    // field of only spaces is stored as an empty string.
    formulaPrefs.invoiceFullName = fullName.value.trim()
    formulaPrefs.invoiceCompanyName = companyName.value.trim()
    formulaPrefs.invoiceAddress = address.value.trim()
    formulaPrefs.invoiceVatNumber = vatNumber.value.trim()
    formulaPrefs.invoiceCompanyNumber = companyNumber.value.trim()
    formulaPrefs.invoiceEmail = email.value.trim()
    formulaPrefs.invoicePhone = phone.value.trim()
    formulaPrefs.invoiceWebsite = website.value.trim()
    formulaPrefs.invoiceBankDetails = bankDetails.value.trim()
    formulaPrefs.invoicePaymentTerms = paymentTerms.value.trim()
    // The flag is set last and unconditionally, so it becomes true even when every detail was
    // saved empty.
    formulaPrefs.hasInvoiceSettings = true
}

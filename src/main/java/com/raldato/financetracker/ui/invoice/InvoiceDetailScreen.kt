package com.raldato.financetracker.ui.invoice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.raldato.financetracker.data.local.FormulaPrefs

/**
 * One invoice as sent: the business details of the invoice settings, the client, the items and
 * totals, with mark paid/unpaid, edit and delete.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InvoiceDetailScreen(
    invoiceId: String,
    vm: InvoiceViewModel,
    formulaPrefs: FormulaPrefs,
    onBack: () -> Unit,
    onEdit: (String) -> Unit,
    onDeleted: () -> Unit,
) {
    LaunchedEffect(invoiceId) { vm.loadInvoiceDetail(invoiceId) }
    val state by vm.detailState.collectAsState()
    var confirmDelete by remember { mutableStateOf(false) }
    val money = { amount: Double -> "${formulaPrefs.currencySymbol}${"%.2f".format(amount)}" }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(state.invoice?.invoiceNumber ?: "Invoice") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } }
            )
        }
    ) { padding ->
        val invoice = state.invoice ?: return@Scaffold
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp)) {
                    listOf(
                        formulaPrefs.invoiceFullName, formulaPrefs.invoiceCompanyName, formulaPrefs.invoiceAddress,
                        formulaPrefs.invoiceVatNumber.takeIf { it.isNotBlank() }?.let { "VAT: $it" },
                        formulaPrefs.invoiceCompanyNumber.takeIf { it.isNotBlank() }?.let { "Company no: $it" },
                        formulaPrefs.invoiceEmail, formulaPrefs.invoicePhone, formulaPrefs.invoiceWebsite
                    ).filterNot { it.isNullOrBlank() }.forEach { Text(it!!) }
                }
            }
            Row {
                Text(invoice.invoiceNumber, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                InvoiceStatusLabel(invoice)()
            }
            Text("Date ${invoice.invoiceDate} · Due ${invoice.dueDate}")
            Text("Bill to", style = MaterialTheme.typography.labelMedium)
            listOf(
                invoice.clientName, invoice.clientCompany, invoice.clientAddress,
                invoice.clientVatNumber?.takeIf { it.isNotBlank() }?.let { "VAT: $it" },
                invoice.clientEmail, invoice.clientPhone,
                invoice.clientPoNumber?.takeIf { it.isNotBlank() }?.let { "PO: $it" }
            ).filterNot { it.isNullOrBlank() }.forEach { Text(it!!) }

            HorizontalDivider()
            state.items.forEach { item ->
                Row {
                    Text(item.description, modifier = Modifier.weight(1f))
                    Text("${"%.2f".format(item.quantity)} × ${money(item.unitPrice)}")
                }
            }
            HorizontalDivider()
            Text("Subtotal ${money(invoice.subtotal)}")
            Text("VAT ${money(invoice.totalVat)}")
            val deduction = invoice.subtotal + invoice.totalVat - invoice.grandTotal
            if (deduction > 0.005) Text("Deduction ${money(deduction)}")
            Text("Total ${money(invoice.grandTotal)}", fontWeight = FontWeight.Bold)
            invoice.notes?.takeIf { it.isNotBlank() }?.let { Text(it) }
            formulaPrefs.invoicePaymentTerms.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            formulaPrefs.invoiceBankDetails.takeIf { it.isNotBlank() }?.let { Text("Bank: $it", style = MaterialTheme.typography.bodySmall) }

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (invoice.status == "paid") {
                    OutlinedButton(onClick = { vm.markAsUnpaid(invoice.id) }) { Text("Mark unpaid") }
                } else {
                    Button(onClick = { vm.markAsPaid(invoice.id) }) { Text("Mark paid") }
                }
                OutlinedButton(onClick = { onEdit(invoice.id) }) { Text("Edit") }
                OutlinedButton(onClick = { confirmDelete = true }) { Text("Delete invoice") }
            }
        }
    }

    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = { Text("Delete invoice?") },
            confirmButton = {
                TextButton(onClick = {
                    confirmDelete = false
                    state.invoice?.let { vm.deleteInvoice(it.id) }
                    onDeleted()
                }) { Text("Delete") }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text("Cancel") } }
        )
    }
}

package com.raldato.financetracker.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.raldato.financetracker.data.local.entity.BillEntity

/** The Home tab: the month at a glance, and the budget. */
@Composable
fun DashboardScreen(viewModel: DashboardViewModel) {
    val state by viewModel.state.collectAsState()
    val money = { amount: Double -> "${state.currencySymbol}${"%.2f".format(amount)}" }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            if (state.firstName.isBlank()) "Hello" else "Hello, ${state.firstName}",
            style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold
        )
        Text(state.monthLabel, color = MaterialTheme.colorScheme.onSurfaceVariant)

        Card(modifier = Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("Budget", fontWeight = FontWeight.Bold)
                val budget = state.budget
                if (budget == null) {
                    Text("No budget set")
                } else {
                    Text("${money(state.totalPaid)} of ${money(budget)} (${"%.0f".format(state.budgetPercent)}% used)")
                    LinearProgressIndicator(
                        progress = { (state.budgetPercent / 100f).coerceIn(0f, 1f) },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
                TextButton(onClick = { viewModel.showBudgetDialog() }) { Text("Set budget") }
            }
        }

        Card(modifier = Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                SummaryRow("Paid this month", money(state.totalPaid))
                SummaryRow("Unpaid this month", money(state.unpaidThisMonth))
                SummaryRow("Income this month", money(state.monthlyIncome))
                SummaryRow("Latest week net", state.latestNet?.let(money) ?: "—")
            }
        }

        BillSection("Upcoming bills", state.upcomingBills, money(state.upcomingTotal), money)
        BillSection("Overdue bills", state.overdueBills, money(state.overdueTotal), money)
    }

    if (state.showBudgetDialog) {
        BudgetDialog(
            current = state.budget,
            onSave = { viewModel.setBudget(it) },
            onDismiss = { viewModel.hideBudgetDialog() }
        )
    }
}

@Composable
private fun SummaryRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Text(value, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun BillSection(title: String, bills: List<BillEntity>, total: String, money: (Double) -> String) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            SummaryRow("$title (${bills.size})", total)
            bills.forEach { bill ->
                Row(Modifier.fillMaxWidth()) {
                    Text("${bill.name} · ${bill.dueDay}/${bill.dueMonth}/${bill.dueYear}", modifier = Modifier.weight(1f))
                    Text(money(bill.amount))
                }
            }
        }
    }
}

@Composable
private fun BudgetDialog(current: Double?, onSave: (Double) -> Unit, onDismiss: () -> Unit) {
    var text by remember { mutableStateOf(current?.let { "%.2f".format(it) } ?: "") }
    val amount = text.toDoubleOrNull()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Monthly budget") },
        text = {
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                label = { Text("Budget amount") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
            )
        },
        confirmButton = {
            TextButton(onClick = { amount?.let(onSave) }, enabled = amount != null && amount > 0) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}

/*
 * Shows one month of income: a title row with month stepping, action buttons, a summary card with
 * monthly and year-to-date totals, and a list of entries. All values come from one IncomeViewModel
 * state flow. Each user action is handed back to the view model. Dialog visibility lives in that
 * state, so a dialog appears or closes only when its flag or deleteId changes there.
 * AddIncomeDialog keeps its draft amount and date locally and reports them through onSave.
 * CalculatorDialog sends each edit to the view model and shows the breakdown once calcResult is
 * set.
 */
package com.raldato.financetracker.ui.income

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.raldato.financetracker.R
import com.raldato.financetracker.ui.navigation.encodeIncomeEntries
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Turns a stored date string into a LocalDate. A string with 'T' is read as an ISO-8601 instant,
 * which must carry an offset such as 'Z'. Any other string must be a plain yyyy-MM-dd date. Text
 * that fits neither form makes the parse throw DateTimeParseException.
 */
private fun parseDate(dateStr: String): LocalDate {
    return if (dateStr.contains('T')) {
        // The instant is placed in the device's default zone. An entry near midnight UTC can
        // therefore land on the previous or next calendar day, depending on where the device is.
        Instant.parse(dateStr).atZone(ZoneId.systemDefault()).toLocalDate()
    } else {
        // This branch reads the yyyy-MM-dd strings that AddIncomeDialog saves with ISO_LOCAL_DATE.
        LocalDate.parse(dateStr)
    }
}

/**
 * Reads the view model state and draws the page and its dialogs. onCreateInvoice gets the encoded
 * entries of the shown month, and its default does nothing.
 */
@Composable
fun IncomeScreen(viewModel: IncomeViewModel, onCreateInvoice: (String) -> Unit = {}) {
    // collectAsState recomposes the screen on every new state. Everything below reads this single
    // snapshot, so the list, totals and dialogs always match each other.
    val state by viewModel.state.collectAsState()
    // Pattern gives a short weekday, an unpadded day, a short month name and a four-digit year, in
    // the default locale. It is built again on each recomposition and passed to every list item.
    val fmt = DateTimeFormatter.ofPattern("EEE d MMM yyyy")

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        // ── Branding ──────────────────────────────────────────────────────────
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(R.drawable.ic_launcher_foreground),
                contentDescription = "PayPilot",
                modifier = Modifier.size(36.dp),
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = "PayPilot",
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.Bold,
            )
        }
        Spacer(Modifier.height(8.dp))

        // ── Month navigation ───────────────────────────────────────────────────
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Month stepping is done in the view model. This screen only reads selectedMonthLabel,
            // incomes and the totals back from state.
            IconButton(onClick = { viewModel.previousMonth() }) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, "Previous month")
            }
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("Your Income", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                Text(
                    state.selectedMonthLabel,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            IconButton(onClick = { viewModel.nextMonth() }) {
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, "Next month")
            }
        }
        Spacer(Modifier.height(4.dp))

        // ── Action buttons ─────────────────────────────────────────────────────
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Sets the calculator flag in the view model. CalculatorDialog, further down, is
                // drawn while state.showCalcDialog is true.
                FilledTonalButton(onClick = { viewModel.showCalcDialog() }) {
                    Text("Calc")
                }
                // Opens the add dialog only through state. The dialog itself is drawn at the
                // bottom of this function.
                FilledTonalButton(onClick = { viewModel.showAddDialog() }) {
                    Text("+ Add")
                }
                // Invoices the month's income entries.
                FilledTonalButton(onClick = { onCreateInvoice(encodeIncomeEntries(state.incomes)) }, enabled = state.incomes.isNotEmpty()) {
                    Text("Invoice")
                }
            }
        }

        // ── Summary card ───────────────────────────────────────────────────────
        Card(
            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer),
        ) {
            // SpaceBetween keeps the monthly figure at the left and the year-to-date figure at the
            // right, with the 48dp divider between them.
            Row(
                modifier = Modifier.padding(16.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.CalendarMonth, null, Modifier.size(28.dp), tint = MaterialTheme.colorScheme.primary)
                    Spacer(Modifier.width(8.dp))
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        Text("Monthly", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        // "%.2f" rounds to two places with no grouping, in the default locale. A
                        // total of 1234.5 shows as the symbol followed by 1234.50, and some
                        // locales print a comma as the decimal separator.
                        Text(
                            "${state.currencySymbol}${"%.2f".format(state.total)}",
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Bold,
                        )
                        Text(
                            state.selectedMonthLabel,
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.primary,
                        )
                    }
                }
                VerticalDivider(modifier = Modifier.height(48.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.CalendarToday, null, Modifier.size(28.dp), tint = MaterialTheme.colorScheme.tertiary)
                    Spacer(Modifier.width(8.dp))
                    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        // The year shown comes from state.currentYear. yearlyTotal is taken as the
                        // view model computes it and is not summed from the visible list.
                        Text("${state.currentYear} YTD", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                        Text(
                            "${state.currencySymbol}${"%.2f".format(state.yearlyTotal)}",
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Bold,
                        )
                        Text(
                            "Jan - Dec ${state.currentYear}",
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.tertiary,
                        )
                    }
                }
            }
        }

        // ── Income list ────────────────────────────────────────────────────────
        LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Items are keyed by id, so rows keep their identity when entries are added or
            // removed. Ids must be unique, because LazyColumn rejects duplicate keys. A row only
            // calls showDelete; the entry is removed from the confirmation dialog driven by
            // state.deleteId.
            items(state.incomes, key = { it.id }) { income ->
                IncomeListItem(
                    income             = income,
                    fmt                = fmt,
                    currencySymbol     = state.currencySymbol,
                    deductionEnabled   = state.deductionEnabled,
                    deductionPerUnit   = state.deductionPerUnit,
                    deductionUnitLabel = state.labelQty,
                    labelDeduction     = state.labelDeduction,
                    onConfirmDelete    = { viewModel.showDelete(it) },
                )
            }
        }
    }

    // ── Dialogs ────────────────────────────────────────────────────────────────
    if (state.showAddDialog) {
        // onSave only calls addIncome and does not call hideAddDialog. The dialog stays on screen
        // for as long as showAddDialog stays true in state.
        AddIncomeDialog(
            currencySymbol = state.currencySymbol,
            onDismiss      = { viewModel.hideAddDialog() },
            onSave         = { amount, date -> viewModel.addIncome(amount, date) },
        )
    }

    if (state.showCalcDialog) {
        // The calculator gets the whole view model and collects the state flow itself, rather than
        // receiving values from this screen.
        CalculatorDialog(viewModel)
    }

    // The confirmation is shown while deleteId is non-null, and the captured id goes to
    // deleteIncome. Both Cancel and dismissing the dialog clear it through hideDelete.
    state.deleteId?.let { id ->
        AlertDialog(
            onDismissRequest = { viewModel.hideDelete() },
            confirmButton = {
                TextButton(onClick = { viewModel.deleteIncome(id) }) { Text("Delete") }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.hideDelete() }) { Text("Cancel") }
            },
            title = { Text("Delete entry?") },
            text  = { Text("This cannot be undone.") },
        )
    }
}

// ── Add Income Dialog ──────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddIncomeDialog(
    currencySymbol: String,
    onDismiss: () -> Unit,
    onSave: (Double, String) -> Unit,
) {
    // today is only an initial value for remember. A later recomposition, even after midnight,
    // does not reset a date the user already chose.
    val today = LocalDate.now()
    // The amount is kept as raw text, so half-typed input such as "12." survives. It is parsed
    // only when Save is pressed.
    var amount         by remember { mutableStateOf("") }
    var selectedDate   by remember { mutableStateOf(today) }
    var showDatePicker by remember { mutableStateOf(false) }

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                val amt = amount.toDoubleOrNull() ?: return@TextButton
                onSave(amt, selectedDate.format(DateTimeFormatter.ISO_LOCAL_DATE))
            }) { Text("Save") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        },
        title = { Text("Add Income") },
        text  = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // No keyboard type or filter is set, so any characters can be typed. Validation
                // happens only at Save.
                OutlinedTextField(
                    value         = amount,
                    onValueChange = { amount = it },
                    label         = { Text("Amount (${currencySymbol})") },
                    singleLine    = true,
                    modifier      = Modifier.fillMaxWidth(),
                )
                // A read-only text field still uses up taps. The empty Box is drawn after it at
                // matchParentSize, so it sits on top, catches every tap on the field and opens the
                // picker.
                Box(modifier = Modifier.fillMaxWidth()) {
                    OutlinedTextField(
                        value         = selectedDate.format(DateTimeFormatter.ofPattern("d MMM yyyy")),
                        onValueChange = {},
                        label         = { Text("Date") },
                        trailingIcon  = { Icon(Icons.Default.CalendarMonth, null) },
                        readOnly      = true,
                        modifier      = Modifier.fillMaxWidth(),
                        singleLine    = true,
                    )
                    Box(modifier = Modifier.matchParentSize().clickable { showDatePicker = true })
                }
                if (showDatePicker) {
                    // Seeds the picker with selectedDate at midnight UTC, as the picker counts its
                    // epoch millis whatever the device zone. The picker state is created only while
                    // the picker is shown, so reopening it starts from the latest selectedDate.
                    val datePickerState = rememberDatePickerState(
                        initialSelectedDateMillis = selectedDate
                            .atStartOfDay(ZoneOffset.UTC)
                            .toInstant()
                            .toEpochMilli(),
                    )
                    // OK converts the picked millis back with the same UTC offset used to seed the
                    // picker, so a chosen day maps to the same LocalDate in any device zone. When
                    // selectedDateMillis is null, the earlier date is kept but the picker still
                    // closes.
                    DatePickerDialog(
                        onDismissRequest = { showDatePicker = false },
                        confirmButton    = {
                            TextButton(onClick = {
                                datePickerState.selectedDateMillis?.let { millis ->
                                    selectedDate = Instant.ofEpochMilli(millis)
                                        .atZone(ZoneOffset.UTC)
                                        .toLocalDate()
                                }
                                showDatePicker = false
                            }) { Text("OK") }
                        },
                        dismissButton = {
                            TextButton(onClick = { showDatePicker = false }) { Text("Cancel") }
                        },
                    ) { DatePicker(state = datePickerState) }
                }
            }
        },
    )
}

// ── Calculator Dialog ──────────────────────────────────────────────────────────

@Composable
fun CalculatorDialog(viewModel: IncomeViewModel) {
    // Each field shows the value held in state and sends edits through an update function. A field
    // shows only what the view model keeps after that update.
    val state by viewModel.state.collectAsState()

    AlertDialog(
        onDismissRequest = { viewModel.hideCalcDialog() },
        confirmButton    = {
            TextButton(onClick = { viewModel.hideCalcDialog() }) { Text("Close") }
        },
        title = { Text("Income Calculator") },
        text  = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // The count label depends on labelQty. Any value other than session, visit or job
                // falls back to "Days worked".
                OutlinedTextField(
                    value         = state.calcDays,
                    onValueChange = { viewModel.updateCalcDays(it) },
                    label         = { Text(when (state.labelQty) {
                        "session" -> "Sessions"
                        "visit"   -> "Visits"
                        "job"     -> "Jobs"
                        else      -> "Days worked"
                    }) },
                    singleLine    = true,
                )
                // The extras field appears only when extrasEnabled is set. labelExtras "mile"
                // gives a mileage label, and anything else gives an expenses label.
                if (state.extrasEnabled) {
                    OutlinedTextField(
                        value         = state.calcExtras,
                        onValueChange = { viewModel.updateCalcExtras(it) },
                        label         = { Text(when (state.labelExtras) {
                            "mile" -> "${state.currencySymbol} mileage (gross)"
                            else   -> "${state.currencySymbol} expenses (gross)"
                        }) },
                        singleLine    = true,
                    )
                }
                OutlinedTextField(
                    value         = state.calcBonus,
                    onValueChange = { viewModel.updateCalcBonus(it) },
                    label         = { Text("${state.currencySymbol} bonus (gross)") },
                    singleLine    = true,
                )
                Spacer(Modifier.height(4.dp))
                // Calculate asks the view model to fill calcResult. The breakdown below stays
                // hidden until calcResult is non-null.
                Button(onClick = { viewModel.calculate() }, modifier = Modifier.fillMaxWidth()) {
                    Text("Calculate")
                }

                state.calcResult?.let { r ->
                    HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
                    // Amounts on each line come from the result r, while the enable flags, rates
                    // and fixed fee come from state.
                    Text("Gross: ${state.currencySymbol}${"%.2f".format(r.gross)}", style = MaterialTheme.typography.bodySmall)
                    // The fee shown is state.fixedFee itself, not a field of the result.
                    if (state.fixedFeeEnabled) {
                        Text(
                            "➖ Fixed fee: ${state.currencySymbol}${"%.2f".format(state.fixedFee)}",
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // The rate is stored as a fraction and shown as a whole percent. For example,
                    // 0.2 shows as 20%, and 0.125 becomes 12.5, which "%.0f" rounds half-up to
                    // 13%.
                    if (state.vatEnabled) {
                        Text(
                            "➕ VAT (${"%.0f".format(state.vatRate * 100)}%): ${state.currencySymbol}${"%.2f".format(r.vat)}",
                            color = MaterialTheme.colorScheme.tertiary,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    if (state.deductionEnabled) {
                        // The unit count is read again from the current calcDays text. Empty or
                        // decimal text, such as "2.5", gives 0. The amount after the colon is
                        // still r.deduction as computed by the view model.
                        val units = state.calcDays.toIntOrNull() ?: 0
                        Text(
                            "➖ ${state.labelDeduction} (${units}×${state.currencySymbol}${"%.2f".format(state.deductionPerUnit)}): ${state.currencySymbol}${"%.2f".format(r.deduction)}",
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    if (state.incomeTaxEnabled) {
                        Text(
                            "➖ Income tax (${"%.0f".format(state.incomeTaxRate * 100)}%): ${state.currencySymbol}${"%.2f".format(r.incomeTax)}",
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    HorizontalDivider()
                    // Net is r.net as computed by the view model. This dialog does not subtract
                    // the lines shown above it.
                    Text(
                        "✅ Net: ${state.currencySymbol}${"%.2f".format(r.net)}",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.secondary,
                    )
                }
            }
        },
    )
}

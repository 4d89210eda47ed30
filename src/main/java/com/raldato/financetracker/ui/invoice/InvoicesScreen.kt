/*
 * Shows the invoice list and its filters, all driven by the view model's state flow. The status
 * chips, the optional filter panel and the list read one state snapshot per recomposition. Each
 * user change goes to a handler object built around the view model rather than being kept here.
 * The list shows state.filteredInvoices, so the view model decides which invoices pass.
 * FilterPanel keeps only the raw text of its date and amount boxes. It parses that text on each
 * keystroke and passes the bounds, or null, to its callbacks.
 */
package com.raldato.financetracker.ui.invoice

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.raldato.financetracker.FinanceTrackerApp
import java.time.LocalDate

/** The Invoices tab: status filter, the filter panel, and the invoices that pass them. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InvoicesScreen(
    viewModel: InvoiceViewModel,
    onNavigateToCreate: () -> Unit,
    onNavigateToDetail: (String) -> Unit,
    onNavigateToAddressBook: () -> Unit,
) {
    // The State holder is kept alongside its value because the app-bar actions receive the holder,
    // which stays the same object across recompositions, while a value captured inside remember
    // would not update.
    val stateHolder = viewModel.state.collectAsState()
    val state = stateHolder.value
    // The currency symbol is read from the app-wide FormulaPrefs on each recomposition and
    // prefixed to every amount below.
    val symbol = FinanceTrackerApp.from(LocalContext.current).formulaPrefs.currencySymbol
    // Keyed on viewModel and onNavigateToAddressBook only, so the actions object survives state
    // changes and is rebuilt only when one of those two changes.
    val actions = remember(viewModel, onNavigateToAddressBook) { TopAppBarActions(viewModel, onNavigateToAddressBook, stateHolder) }
    // Remembered per viewModel, so every chip calls the same handler object across recompositions.
    val setFilter = remember(viewModel) { SetFilterHandler(viewModel) }

    Scaffold(
        topBar = { TopAppBar(title = { Text("Invoices") }, actions = { actions(this) }) },
        floatingActionButton = {
            FloatingActionButton(onClick = onNavigateToCreate) { Icon(Icons.Default.Add, contentDescription = "New invoice") }
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each pair holds the status string compared with state.filterStatus and the
                // chip's label; tapping a chip passes its string, such as "unpaid", to setFilter.
                listOf("all" to "All", "unpaid" to "Unpaid", "paid" to "Paid").forEach { (status, label) ->
                    FilterChip(selected = state.filterStatus == status, onClick = { setFilter(status) }, label = { Text(label) })
                }
            }
            // The panel is composed only while showFilters is true.
            if (state.showFilters) {
                // These handlers are built anew on each recomposition, not remembered, and the
                // trailing () invokes the lambda that FilterPanelLambda returns at once.
                FilterPanelLambda(
                    state.searchQuery, SetSearchQueryHandler(viewModel),
                    state.dateFrom, state.dateTo, SetDateRangeHandler(viewModel),
                    state.dateFilterType, SetDateFilterTypeHandler(viewModel),
                    state.amountMin, state.amountMax, SetAmountRangeHandler(viewModel),
                    state.showOverdueOnly, SetShowOverdueOnlyHandler(viewModel),
                    ClearFiltersHandler(viewModel), ToggleFiltersHandler(viewModel),
                )()
            }
            // With 10 invoices of which 3 pass the filters, this reads "3 of 10 invoices".
            Text("${state.filteredInvoices.size} of ${state.invoices.size} invoices", modifier = Modifier.padding(vertical = 8.dp))
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Keying by invoice id keeps each card tied to its invoice as the filtered list
                // changes; ids must be unique, because LazyColumn rejects duplicate keys.
                items(state.filteredInvoices, key = { it.id }) { invoice ->
                    Card(Modifier.fillMaxWidth().clickable { onNavigateToDetail(invoice.id) }) {
                        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(invoice.invoiceNumber, fontWeight = FontWeight.Bold)
                                Text(invoice.clientName)
                                Text("Due ${invoice.dueDate}", style = MaterialTheme.typography.bodySmall)
                            }
                            Column(horizontalAlignment = Alignment.End) {
                                // String.format uses the default locale with two decimals and no
                                // grouping, so 1234.5 shows as "£1234.50" when the symbol is "£",
                                // with a decimal comma in locales that use one.
                                Text("$symbol${"%.2f".format(invoice.grandTotal)}", fontWeight = FontWeight.Bold)
                                InvoiceStatusLabel(invoice)()
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Search, the date range (of due or invoice dates, typed as yyyy-MM-dd), the amount range and
 * overdue only. Each change goes straight to its callback.
 */
@Composable
fun FilterPanel(
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    startDate: LocalDate?,
    endDate: LocalDate?,
    onDateRangeChange: (LocalDate?, LocalDate?) -> Unit,
    dateFilterType: DateFilterType,
    onDateFilterTypeChange: (DateFilterType) -> Unit,
    minAmount: Double?,
    maxAmount: Double?,
    onAmountRangeChange: (Double?, Double?) -> Unit,
    showOverdueOnly: Boolean,
    onShowOverdueOnlyChange: (Boolean) -> Unit,
    onClearFilters: () -> Unit,
    onToggleFilters: () -> Unit,
) {
    // The typed text is kept as typed; a bound applies once it parses, and clears when it doesn't.
    var from by remember { mutableStateOf(startDate?.toString() ?: "") }
    // The four texts are remembered without keys, so a later outside change to startDate, endDate,
    // minAmount or maxAmount does not reach the boxes; a stored 100.0 first shows as "100.0".
    var to by remember { mutableStateOf(endDate?.toString() ?: "") }
    var min by remember { mutableStateOf(minAmount?.toString() ?: "") }
    var max by remember { mutableStateOf(maxAmount?.toString() ?: "") }
    // LocalDate.parse accepts only ISO yyyy-MM-dd, and runCatching turns any failure, such as a
    // half-typed year, into null instead of a crash.
    val date = { text: String -> runCatching { LocalDate.parse(text.trim()) }.getOrNull() }

    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        OutlinedTextField(
            value = searchQuery, onValueChange = onSearchQueryChange, label = { Text("Search invoices") },
            singleLine = true, trailingIcon = { SearchClearButtonContent(searchQuery, onSearchQueryChange)() },
            modifier = Modifier.fillMaxWidth()
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // FilterChip is called positionally here as selected, onClick and label; tapping the
            // chip that is already selected sends the same type again.
            FilterChip(dateFilterType == DateFilterType.DUE_DATE, { onDateFilterTypeChange(DateFilterType.DUE_DATE) }, { Text("Due date") })
            FilterChip(dateFilterType == DateFilterType.INVOICE_DATE, { onDateFilterTypeChange(DateFilterType.INVOICE_DATE) }, { Text("Invoice date") })
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each keystroke sends both bounds and re-parses the other box too: typing "2" into To
            // while From holds a valid date sends that date and null, so the upper bound drops
            // until To parses again.
            OutlinedTextField(from, { from = it; onDateRangeChange(date(it), date(to)) }, Modifier.weight(1f), label = { Text("From date") }, singleLine = true)
            OutlinedTextField(to, { to = it; onDateRangeChange(date(from), date(it)) }, Modifier.weight(1f), label = { Text("To date") }, singleLine = true)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(min, { min = it; onAmountRangeChange(it.toDoubleOrNull(), max.toDoubleOrNull()) }, Modifier.weight(1f), label = { Text("Min amount") }, singleLine = true)
            OutlinedTextField(max, { max = it; onAmountRangeChange(min.toDoubleOrNull(), it.toDoubleOrNull()) }, Modifier.weight(1f), label = { Text("Max amount") }, singleLine = true)
        }
        // The toggleable row takes the click and passes the negated value to
        // onShowOverdueOnlyChange; the switch has no handler, so a tap counts once and the switch
        // only mirrors showOverdueOnly.
        Row(Modifier.fillMaxWidth().toggleable(showOverdueOnly, onValueChange = onShowOverdueOnlyChange), verticalAlignment = Alignment.CenterVertically) {
            Text("Overdue only", modifier = Modifier.weight(1f))
            Switch(checked = showOverdueOnly, onCheckedChange = null)
        }
        Row {
            // The local texts are cleared first because they are not tied to the parameters;
            // otherwise the boxes would go on showing the old bounds after onClearFilters.
            TextButton(onClick = { from = ""; to = ""; min = ""; max = ""; onClearFilters() }) { Text("Clear filters") }
            TextButton(onClick = onToggleFilters) { Text("Hide filters") }
        }
    }
}

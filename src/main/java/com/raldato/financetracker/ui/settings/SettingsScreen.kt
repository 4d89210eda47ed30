/*
 * Shows app-wide settings and turns one-off outcomes in the view model's state into UI actions.
 * Plain controls call view-model methods directly. Effects keyed on exportReady, loggedOut,
 * pushStatus and pullStatus run when those values change. They open the share chooser, call
 * onLogout or show a snackbar. After a push or pull snackbar the effect calls a reset method, so
 * the next finished run is reported too.
 */
package com.raldato.financetracker.ui.settings

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.raldato.financetracker.data.local.CURRENCIES

/**
 * Indexed from Sunday as 0 to Saturday as 6; that index is the weekStartDay value sent to the view
 * model and compared with its state.
 */
private val WEEK_DAYS = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")

/**
 * Settings: dark mode, the work week's first day, the currency, cloud push and pull, the database
 * export, the sub-settings and logging out.
 */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    onFormulaSettings: () -> Unit,
    onBillSettings: () -> Unit,
    onReminderSettings: () -> Unit,
    onInvoiceSettings: () -> Unit,
    onLogout: () -> Unit,
) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Remembered so the same host keeps its queued snackbars across recompositions.
    val snackbarHostState = remember { SnackbarHostState() }

    // The effect reruns only when exportReady changes, so one ready value opens the chooser once,
    // with the intent taken from shareIntent at that moment.
    LaunchedEffect(state.exportReady) {
        if (state.exportReady != null) context.startActivity(Intent.createChooser(viewModel.shareIntent(), "Export database"))
    }
    // Runs when loggedOut changes and calls onLogout only once it is true.
    LaunchedEffect(state.loggedOut) {
        if (state.loggedOut) onLogout()
    }

    // Each finished push or pull is told once, then its status is reset.
    LaunchedEffect(state.pushStatus) {
        // Only final statuses are reported; Idle and Syncing show no snackbar.
        if (state.pushStatus == SyncStatus.Success || state.pushStatus == SyncStatus.Error) {
            // showSnackbar suspends until the snackbar is dismissed, so the reset runs after it; a
            // failed push with the error "timeout" reads "Push failed: timeout".
            snackbarHostState.showSnackbar(statusText("Push", state.pushStatus) + (state.pushError?.let { ": $it" } ?: ""))
            // Resetting changes the key, so a later push with the same outcome changes it again
            // and is reported; without it, a second success would leave the key equal and show
            // nothing.
            viewModel.resetSyncStatus()
        }
    }
    LaunchedEffect(state.pullStatus) {
        if (state.pullStatus == SyncStatus.Success || state.pullStatus == SyncStatus.Error) {
            // Unlike push, no error text is appended to the pull message.
            snackbarHostState.showSnackbar(statusText("Pull", state.pullStatus))
            viewModel.resetPullSyncStatus()
        }
    }

    Scaffold(snackbarHost = { SnackbarHost(snackbarHostState) }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("Settings", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            // The row passes the switch's new value to toggleDarkMode.
            SettingsToggleRow("Dark mode", "Use the dark colour scheme", state.isDarkMode) { viewModel.toggleDarkMode(it) }

            Text("Week starts on", fontWeight = FontWeight.Bold)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                WEEK_DAYS.forEachIndexed { day, name ->
                    FilterChip(selected = state.weekStartDay == day, onClick = { viewModel.setWeekStartDay(day) }, label = { Text(name) })
                }
            }

            Text("Currency", fontWeight = FontWeight.Bold)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // A chip is selected when its code matches state.currency, and its label shows the
                // code and then the symbol.
                CURRENCIES.forEach { currency ->
                    FilterChip(
                        selected = state.currency == currency.code,
                        onClick = { viewModel.setCurrency(currency.code) },
                        label = { Text("${currency.code} ${currency.symbol}") }
                    )
                }
            }

            Text("Cloud", fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Disabled while a push is Syncing, so a second push cannot start from here until
                // the first finishes.
                Button(onClick = { viewModel.syncToCloud() }, enabled = state.pushStatus != SyncStatus.Syncing) { Text("Push to cloud") }
                // While running this reads "Push running…".
                if (state.pushStatus == SyncStatus.Syncing) Text(statusText("Push", state.pushStatus))
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Button(onClick = { viewModel.syncFromCloud() }, enabled = state.pullStatus != SyncStatus.Syncing) { Text("Pull from cloud") }
                if (state.pullStatus == SyncStatus.Syncing) Text(statusText("Pull", state.pullStatus))
            }
            OutlinedButton(onClick = { viewModel.exportDatabase() }) { Text("Export database") }

            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(8.dp)) {
                    // Each pair is a button label and the navigation callback that button calls.
                    listOf(
                        "Income formula" to onFormulaSettings, "Bill settings" to onBillSettings,
                        "Reminders" to onReminderSettings, "Invoice settings" to onInvoiceSettings
                    ).forEach { (label, open) -> OutlinedButton(onClick = open, modifier = Modifier.fillMaxWidth()) { Text(label) } }
                }
            }
            // Navigation does not happen here; the loggedOut effect above calls onLogout once the
            // state reports it.
            Button(onClick = { viewModel.logout() }, modifier = Modifier.fillMaxWidth()) { Text("Log out") }
        }
    }
}

/**
 * The when must cover every SyncStatus; Idle gives an empty string, and ("Pull", Success) gives
 * "Pull done".
 */
private fun statusText(what: String, status: SyncStatus) = when (status) {
    SyncStatus.Idle -> ""
    SyncStatus.Syncing -> "$what running…"
    SyncStatus.Success -> "$what done"
    SyncStatus.Error -> "$what failed"
}

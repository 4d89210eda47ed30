/*
 * Lists the six reminder switches. Each switch is bound to one flag of the view model's state and
 * to one toggle method on it. The screen keeps no state of its own, so a switch moves only when
 * the view model emits a state with that flag changed.
 */
package com.raldato.financetracker.ui.notifications

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.raldato.financetracker.ui.settings.SettingsToggleRow

/** The six reminders; each change is kept on the device and sent to the server. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReminderSettingsScreen(onNavigateBack: () -> Unit) {
    // hiltViewModel returns the instance scoped to the current ViewModelStoreOwner, such as the
    // navigation back-stack entry, so it outlives recompositions and configuration changes while
    // this destination stays on the back stack.
    val viewModel: ReminderSettingsViewModel = hiltViewModel()
    // Delegating with by reads the latest emitted state, so every row recomposes from current
    // flags.
    val state by viewModel.state.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Reminders") },
                navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each row passes a method reference as its onChange, so a tap calls the toggle with
            // the row's negated checked value.
            SettingsToggleRow("Bills due", "The evening before a bill is due", state.billDueReminder, viewModel::toggleBillDue)
            SettingsToggleRow("Overdue bills", "Each morning while a bill is overdue", state.overdueReminder, viewModel::toggleOverdue)
            SettingsToggleRow("Budget", "When spending nears the budget", state.budgetAlert, viewModel::toggleBudgetAlert)
            SettingsToggleRow("Work log", "To log the week's work", state.workLogReminder, viewModel::toggleWorkLogReminder)
            SettingsToggleRow("Sync", "To back up to the cloud", state.syncReminder, viewModel::toggleSyncReminder)
            SettingsToggleRow("Invoices due", "On the day an invoice is due", state.invoiceDueDayReminder, viewModel::toggleInvoiceDueDay)
        }
    }
}

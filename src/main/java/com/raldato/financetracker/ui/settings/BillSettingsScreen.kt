/*
 * Shows a bill settings screen that copies the app-wide billPrefs values into local Compose state,
 * lets the user edit them and writes them back only when Save is pressed. Save then calls onBack.
 * The top-bar back arrow and the invoice card leave without writing anything, so unsaved edits are
 * lost. Weekdays are numbered 1 to 7 starting at Monday, and a null extra bill day means the extra
 * day is switched off.
 */
package com.raldato.financetracker.ui.settings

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
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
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

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BillSettingsScreen(
    onBack: () -> Unit,
    onNavigateToInvoiceSettings: () -> Unit = {}
) {
    val context = LocalContext.current
    // The cast throws ClassCastException unless the application object is a FinanceTrackerApp.
    val app = context.applicationContext as FinanceTrackerApp
    val billPrefs = app.billPrefs

    val weekdayNames = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")
    // These remember calls have no keys, so the prefs are read once when the screen enters
    // composition. Later changes to billPrefs made elsewhere do not show here while the screen
    // stays composed.
    var weeklyDay by remember { mutableStateOf(billPrefs.weeklyBillDay) }
    // The nullable extraBillDay is split into an on/off flag and a day value, so the radio group
    // always has a non-null selection.
    var hasExtraDay by remember { mutableStateOf(billPrefs.extraBillDay != null) }
    // When no extra day is stored, the day defaults to 3 (Wednesday), so turning the switch on
    // preselects Wednesday.
    var extraDay by remember { mutableStateOf(billPrefs.extraBillDay ?: 3) }
    var templateMonth by remember { mutableStateOf(billPrefs.templateMonth) }
    var templateYear by remember { mutableStateOf(billPrefs.templateYear) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Bill Settings") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text("Weekly Bill Days", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("Bill day")
                    weekdayNames.forEachIndexed { index, name ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Day numbers are the list index plus one: tapping "Wednesday" (index
                            // 2) stores 3, and "Sunday" (index 6) stores 7.
                            RadioButton(selected = weeklyDay == index + 1, onClick = { weeklyDay = index + 1 })
                            Text(name)
                        }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Extra bill day", modifier = Modifier.weight(1f))
                        Switch(checked = hasExtraDay, onCheckedChange = { hasExtraDay = it })
                    }
                    // Turning the switch off only hides the choices; extraDay keeps its value and
                    // comes back if the switch is turned on again before saving.
                    if (hasExtraDay) {
                        weekdayNames.forEachIndexed { index, name ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                RadioButton(selected = extraDay == index + 1, onClick = { extraDay = index + 1 })
                                Text(name)
                            }
                        }
                    }
                }
            }

            Text("Template Month", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Year", modifier = Modifier.weight(1f))
                        // The year has no lower or upper bound, so repeated taps can move it to
                        // any integer.
                        TextButton(onClick = { templateYear = templateYear - 1 }) { Text("-") }
                        Text("$templateYear")
                        TextButton(onClick = { templateYear = templateYear + 1 }) { Text("+") }
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Month", modifier = Modifier.weight(1f))
                        // Wraps around within 1..12
                        TextButton(onClick = { templateMonth = if (templateMonth <= 1) 12 else templateMonth - 1 }) { Text("-") }
                        Text("$templateMonth")
                        // Moving past 12 sets the month to 1 without changing templateYear; for
                        // example, year 2 and month 12 plus one tap gives year 2 and month 1.
                        TextButton(onClick = { templateMonth = if (templateMonth >= 12) 1 else templateMonth + 1 }) { Text("+") }
                    }
                }
            }

            // The lambda reads weeklyDay and the other delegated state variables when it runs, not
            // when it is created, so it saves the latest edits even though it is only rebuilt when
            // billPrefs or onBack change.
            val saveAndBack = remember(billPrefs, onBack) { {
                billPrefs.weeklyBillDay    = weeklyDay
                // Null is stored when the switch is off, whatever day is still selected.
                billPrefs.extraBillDay     = if (hasExtraDay) extraDay else null
                billPrefs.templateMonth    = templateMonth
                billPrefs.templateYear     = templateYear
                // onBack runs after all four fields have been written, so the screen is left only
                // once the values are stored.
                onBack()
            } }

            Button(onClick = saveAndBack, modifier = Modifier.fillMaxWidth()) {
                Text("Save")
            }

            HorizontalDivider()

            Text("Invoice Settings", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            // This navigates away without saving pending edits. With the default empty callback,
            // tapping the card does nothing.
            Card(onClick = onNavigateToInvoiceSettings, modifier = Modifier.fillMaxWidth()) {
                Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Invoice / Print Settings", fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                    Text(">", color = MaterialTheme.colorScheme.primary)
                }
            }
        }
    }
}

/*
 * Renders the work log screen: a header, a button that opens the week dialog, and a lazy list of
 * logged weeks, all driven by the view model's state flow. Every user action is forwarded to
 * WorkLogViewModel, and the composables keep only short-lived UI state, such as per-day checkbox
 * and text values and whether the date picker is open. The week dialog reads the selected week
 * start, the current week's days, the extras flag, the bonus text and the pay date parts from that
 * state. The same state decides which dialogs are visible: a boolean for the week dialog and a
 * nullable id for the delete confirmation.
 */
package com.raldato.financetracker.ui.worklog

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
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.raldato.financetracker.R
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Top-level screen. Each week row gets the same view model and the invoice callback, which does
 * nothing unless the caller supplies one.
 */
@Composable
fun WorkLogScreen(
    viewModel: WorkLogViewModel,
    onGenerateInvoice: (String) -> Unit = {}
) {
    // Collecting the flow as state makes the whole screen recompose on every new emission, so the
    // list and both dialogs always reflect the latest view model state.
    val state by viewModel.state.collectAsState()

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_launcher_foreground),
                contentDescription = "PayPilot",
                modifier = Modifier.size(36.dp)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "PayPilot",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "Work Log",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            // This only asks the view model to raise its dialog flag; the dialog itself appears
            // further down once the state says showNewWeekDialog.
            FilledTonalButton(onClick = { viewModel.showNewWeekDialog() }) {
                Icon(Icons.Default.Add, null, Modifier.size(18.dp))
                Spacer(modifier = Modifier.width(4.dp))
                Text("Log Week")
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Keying items by week id keeps each row's identity stable when weeks are added or
            // deleted; LazyColumn rejects duplicate keys, so ids must be unique within the list.
            items(state.weeks, key = { it.id }) { week ->
                WeekItem(week, viewModel, onGenerateInvoice)
            }
        }
    }

    // The dialog stays on screen for as long as the flag is true, so it closes only when the view
    // model clears it.
    if (state.showNewWeekDialog) {
        NewWeekDialog(viewModel)
    }
    // The nullable id serves as both the visibility flag and the delete target: null hides the
    // confirmation, and a non-null id is the week that Delete passes to deleteWeek.
    state.showDeleteConfirm?.let { id ->
        AlertDialog(
            onDismissRequest = { viewModel.hideDeleteConfirm() },
            title = { Text("Delete week?") },
            text = { Text("This cannot be undone.") },
            confirmButton = {
                TextButton(onClick = { viewModel.deleteWeek(id) }) {
                    Text("Delete")
                }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.hideDeleteConfirm() }) { Text("Cancel") }
            }
        )
    }
}

/**
 * Dialog for logging or editing one week. The arrows move the selected week, per-day rows mark
 * worked days with an optional count, and there are a bonus field and a pay date chosen through a
 * date picker. Every edit is pushed to the view model immediately, and Save only calls saveWeek.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewWeekDialog(viewModel: WorkLogViewModel) {
    val state by viewModel.state.collectAsState()
    // The end date is six days after the start, so the range is seven days inclusive: a start of 3
    // Mar gives the label "03 Mar - 09 Mar".
    val fmt = DateTimeFormatter.ofPattern("dd MMM")
    val weekEnd = state.selectedWeekStart.plusDays(6)
    // Editing mode is inferred from a non-null editingWeekId and only changes the title text here.
    val isEditing = state.editingWeekId != null

    AlertDialog(
        onDismissRequest = { viewModel.hideNewWeekDialog() },
        title = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    if (isEditing) "Edit Week" else "Log Week",
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Bold
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // previousWeek and nextWeek change selectedWeekStart, which is also the key
                    // around the day rows below, so moving weeks resets their local state.
                    IconButton(onClick = { viewModel.previousWeek() }) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, null) }
                    Text(
                        "${state.selectedWeekStart.format(fmt)} - ${weekEnd.format(fmt)}",
                        style = MaterialTheme.typography.bodyMedium
                    )
                    IconButton(onClick = { viewModel.nextWeek() }) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null) }
                }
            }
        },
        text = {
            key(state.selectedWeekStart) {
                // Everything remembered inside this key block is discarded when the week start
                // changes. Without it, remembered checkbox and text values would stay attached to
                // row positions and carry over from the previous week.
                Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    // dayIndex is the row's position in currentWeekDays and is the only thing that
                    // tells updateDay which day changed.
                    state.currentWeekDays.forEachIndexed { dayIndex, dayState ->
                        val worked = remember { mutableStateOf(dayState.worked) }
                        // These initial values are read once per key. Later changes to dayState
                        // from the view model do not overwrite them until the week changes. A day
                        // that is not worked starts with an empty text rather than its stored
                        // count.
                        val stopsValue = remember { mutableStateOf(if (dayState.worked) dayState.stops.toString() else "") }
                        Row(
                            modifier = Modifier.fillMaxWidth().height(48.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            // Unchecking clears the local text and sends 0. Checking sends the
                            // current text parsed as an integer, so "12" sends 12 and an empty or
                            // non-numeric text sends 0.
                            Checkbox(
                                checked = worked.value,
                                onCheckedChange = {
                                    worked.value = it
                                    if (!it) stopsValue.value = ""
                                    viewModel.updateDay(dayIndex, worked.value, stopsValue.value.toIntOrNull() ?: 0)
                                }
                            )
                            Text("${dayState.dayName} ${dayState.date.dayOfMonth}",
                                style = MaterialTheme.typography.bodySmall,
                                modifier = Modifier.width(54.dp))
                            if (state.extrasEnabled) {
                                // While the day is unchecked, the field shows empty and is
                                // disabled, and the onValueChange guard ignores any input that
                                // still arrives.
                                OutlinedTextField(
                                    value = if (!worked.value) "" else stopsValue.value,
                                    onValueChange = {
                                        if (worked.value) {
                                            stopsValue.value = it
                                            // The raw text stays on screen while the view model
                                            // gets only the parsed number, so typing "7a" keeps
                                            // "7a" visible but records 0.
                                            viewModel.updateDay(dayIndex, true, it.toIntOrNull() ?: 0)
                                        }
                                    },
                                    modifier = Modifier.width(90.dp),
                                    singleLine = true,
                                    enabled = worked.value,
                                    textStyle = MaterialTheme.typography.bodySmall,
                                    placeholder = {
                                        Text(
                                            if (state.extrasEnabled) "Drops" else "Stops",
                                            style = MaterialTheme.typography.bodySmall
                                        )
                                    }
                                )
                            }
                        }
                    }

                    // The bonus is passed on exactly as typed, with no parsing or validation here.
                    OutlinedTextField(
                        value = state.bonus,
                        onValueChange = { viewModel.updateBonus(it) },
                        label = {
                            Column(verticalArrangement = Arrangement.spacedBy(0.dp)) {
                                Text("Bonus")
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                        textStyle = MaterialTheme.typography.bodySmall
                    )

                    HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))

                    Text("Pay Date", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Medium)

                    // Remembered inside the week key, so an open picker flag resets to closed when
                    // the week changes.
                    val showDatePicker = remember { mutableStateOf(false) }
                    Box(modifier = Modifier.fillMaxWidth()) {
                        OutlinedTextField(
                            value = try {
                                // The pay date is stored as three strings. A blank or non-numeric
                                // part makes toInt throw, and an impossible combination such as
                                // day 31 of month 2 makes LocalDate.of throw. Both are caught and
                                // show an empty field. Day "5" with month "3" shows as "5 Mar"
                                // followed by the year.
                                LocalDate.of(state.payYear.toInt(), state.payMonth.toInt(), state.payDay.toInt())
                                    .format(DateTimeFormatter.ofPattern("d MMM yyyy"))
                            } catch (_: Exception) { "" },
                            onValueChange = {},
                            label = { Text("Date", style = MaterialTheme.typography.bodySmall) },
                            modifier = Modifier.fillMaxWidth(),
                            readOnly = true,
                            singleLine = true,
                            textStyle = MaterialTheme.typography.bodySmall,
                            trailingIcon = { Icon(Icons.Default.CalendarMonth, null) }
                        )
                        // Overlay that catches taps on the read-only field and opens the date picker
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .clickable { showDatePicker.value = true }
                        )
                    }

                    if (showDatePicker.value) {
                        // The picker starts on the stored pay date at midnight UTC, as the picker
                        // counts its epoch millis. If the
                        // stored parts do not form a valid date, it starts on the current time
                        // instead.
                        val initialMillis = try {
                            LocalDate.of(state.payYear.toInt(), state.payMonth.toInt(), state.payDay.toInt())
                                .atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
                        } catch (_: Exception) {
                            System.currentTimeMillis()
                        }
                        // The initial selection is read only when the picker state is first
                        // created. Because the picker leaves composition when closed, each opening
                        // starts from the currently stored pay date.
                        val datePickerState = rememberDatePickerState(initialSelectedDateMillis = initialMillis)
                        DatePickerDialog(
                            onDismissRequest = { showDatePicker.value = false },
                            confirmButton = {
                                TextButton(onClick = {
                                    datePickerState.selectedDateMillis?.let { millis ->
                                        val date = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
                                        // Converting back through UTC mirrors the conversion used
                                        // for the initial millis, so the chosen day does not shift
                                        // in time zones away from UTC. The parts are sent
                                        // unpadded, for example "5" and "3". With no selection,
                                        // nothing is updated, but the picker still closes.
                                        viewModel.updatePayDate("${date.dayOfMonth}", "${date.monthValue}", "${date.year}")
                                    }
                                    showDatePicker.value = false
                                }) { Text("OK") }
                            },
                            dismissButton = {
                                TextButton(onClick = { showDatePicker.value = false }) { Text("Cancel") }
                            }
                        ) {
                            // The picker holds its selection only in datePickerState until OK
                            // copies it to the view model, so Cancel or dismissal leaves the
                            // stored pay date unchanged.
                            DatePicker(state = datePickerState)
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { viewModel.saveWeek() }) { Text("Save") }
        },
        dismissButton = {
            TextButton(onClick = { viewModel.hideNewWeekDialog() }) { Text("Cancel") }
        }
    )
}

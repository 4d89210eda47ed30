/*
 * Draws the content of one weekly work-log card: a bold date-range title, then a row with the
 * week's counts and pay date on the left and the net amount and action buttons on the right.
 * Labels and the currency symbol come from the shared WorkLogState, and the figures come from the
 * WeeklyWorkLogEntity. Button clicks go either to WorkLogViewModel or to the caller's invoice
 * callback. The composable holds no state of its own.
 */
package com.raldato.financetracker.ui.worklog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.raldato.financetracker.data.local.entity.WeeklyWorkLogEntity

import java.time.LocalDate
import java.time.format.DateTimeFormatter

@Composable
internal fun ColumnScope.WorkLogCardContent(
    start: LocalDate,
    formatter: DateTimeFormatter,
    end: LocalDate,
    week: WeeklyWorkLogEntity,
    state: State<WorkLogState>,
    viewModel: WorkLogViewModel,
    onGenerateInvoice: (weekId: String) -> Unit
) {
    Column(modifier = Modifier.padding(12.dp)) {
        // Both ends of the range use the caller's formatter, so the title's style follows whatever
        // pattern the caller chose.
        Text(
            "${start.format(formatter)} - ${end.format(formatter)}",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall
        )
        Spacer(Modifier.height(4.dp))
        // SpaceBetween pins the summary column to the left edge and the amount plus buttons to the
        // right, whatever their widths.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                // Reading state.value here means this part recomposes when the labels change. For
                // example, labels "Days" and "Stops" with 5 and 12 give "5 days, 12 stops".
                val s = state.value
                Text(
                    "${week.daysWorked} ${s.labelQty.lowercase()}, ${week.totalStops} ${s.labelExtras.lowercase()}",
                    style = MaterialTheme.typography.bodySmall
                )
                // The stored payDate goes through parseDate before formatting, so it is shown in
                // the same style as the title range.
                Text(
                    "Paid: ${parseDate(week.payDate).format(formatter)}",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // String.format uses the default locale and no grouping. A net of 1234.5 with
                // symbol "$" shows "$1234.50", and some locales use a comma as the decimal mark.
                Text(
                    "${state.value.currencySymbol}${String.format("%.2f", week.net)}",
                    color = MaterialTheme.colorScheme.secondary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                // The whole entity goes to the view model for export, while the two buttons below
                // pass only week.id.
                IconButton(
                    onClick = { viewModel.exportXlsToDocuments(week) },
                    content = { Icon(Icons.Default.Share, contentDescription = null) }
                )
                IconButton(
                    onClick = { onGenerateInvoice(week.id) },
                    content = { Icon(Icons.Default.Email, contentDescription = null) }
                )
                // Delete does not remove the week here; it asks the view model to show a
                // confirmation for this id.
                IconButton(
                    onClick = { viewModel.showDeleteConfirm(week.id) },
                    content = { Icon(Icons.Default.Delete, contentDescription = null) }
                )
            }
        }
    }
}

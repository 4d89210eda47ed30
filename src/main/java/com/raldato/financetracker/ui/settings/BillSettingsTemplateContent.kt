/*
 * Shows a template month as a month name and year with a caption, beside previous and next buttons
 * that step it by one month. The caller owns both MutableState values. This code reads them to
 * build a YearMonth and writes both back on each click, so the caller sees every change.
 */
package com.raldato.financetracker.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.time.YearMonth

@Composable
internal fun ColumnScope.BillSettingsTemplateContent(
    templateYear: MutableState<Int>,
    templateMonth: MutableState<Int>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            // YearMonth.of throws if templateMonth is outside 1 to 12, so callers must keep it in
            // that range.
            val ym = YearMonth.of(templateYear.value, templateMonth.value)
            // Month enum names are upper case, so DECEMBER is shown as "December" before the year.
            Text(
                "${ym.month.name.lowercase().replaceFirstChar { it.uppercase() }} ${ym.year}",
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Medium
            )
            Text(
                "Used when copying a month",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        Row {
            // minusMonths rolls the year back, so month 1 of year Y becomes month 12 of Y minus 1.
            // Both states are updated, month first.
            IconButton(onClick = {
                val prev = YearMonth.of(templateYear.value, templateMonth.value).minusMonths(1)
                templateMonth.value = prev.monthValue
                templateYear.value = prev.year
            }) {
                Icon(Icons.Default.ChevronLeft, "Previous month")
            }
            // plusMonths wraps the same way, so month 12 becomes month 1 of the following year.
            IconButton(onClick = {
                val next = YearMonth.of(templateYear.value, templateMonth.value).plusMonths(1)
                templateMonth.value = next.monthValue
                templateYear.value = next.year
            }) {
                Icon(Icons.Default.ChevronRight, "Next month")
            }
        }
    }
}

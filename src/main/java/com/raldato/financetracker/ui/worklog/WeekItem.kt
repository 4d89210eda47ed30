/*
 * Renders one saved week as a full-width card. Tapping anywhere on the card asks WorkLogViewModel
 * to edit that week by its id. WorkLogCardContent draws the body from the parsed week bounds, a
 * day-and-short-month formatter and the view model's collected state.
 */
package com.raldato.financetracker.ui.worklog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import com.raldato.financetracker.data.local.entity.WeeklyWorkLogEntity
import java.time.format.DateTimeFormatter

/** One saved week; tapping it opens the week dialog to edit it. */
@Composable
fun WeekItem(
    week: WeeklyWorkLogEntity,
    viewModel: WorkLogViewModel,
    onGenerateInvoice: (String) -> Unit
) {
    // The State holder itself, not its current value, is handed to the card content, so the value
    // is read there and changes recompose from that point.
    val state = viewModel.state.collectAsState()
    Card(modifier = Modifier.fillMaxWidth().clickable { viewModel.editWeek(week.id) }) {
        WorkLogCardContent(
            start = parseDate(week.weekStart),
            formatter = DateTimeFormatter.ofPattern("d MMM"),
            end = parseDate(week.weekEnd),
            week = week,
            state = state,
            viewModel = viewModel,
            onGenerateInvoice = onGenerateInvoice
        )
    }
}

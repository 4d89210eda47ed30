/*
 * Renders a settings panel for choosing a primary weekly day and an optional extra weekly day. The
 * caller owns the three state holders. The switch writes hasExtraDay directly, and each dropdown
 * box passes its day state and its own expanded flag to WeekdayDropdownBoxContent. The extra-day
 * dropdown is composed only while hasExtraDay is true.
 */
package com.raldato.financetracker.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The class keeps references to the caller's MutableState objects rather than copies. Edits made
 * here therefore recompose anything else that reads the same holders.
 */
private class WeekdayColumnContent(
    private val weekdayNames: List<String>,
    private val weeklyDay: MutableState<Int>,
    private val hasExtraDay: MutableState<Boolean>,
    private val extraDay: MutableState<Int>
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text("Primary weekly day", style = MaterialTheme.typography.labelMedium)
            // This flag is local to this composition. The menu starts collapsed, and the box
            // toggles it through onExpandedChange.
            val weeklyDayExpanded = remember { mutableStateOf(false) }
            ExposedDropdownMenuBox(
                expanded = weeklyDayExpanded.value,
                onExpandedChange = { weeklyDayExpanded.value = it }
            ) {
                WeekdayDropdownBoxContent(
                    weekdayNames = weekdayNames,
                    day = weeklyDay,
                    expanded = weeklyDayExpanded
                )
            }

            Text("Extra weekly day (for parking-style bills)", style = MaterialTheme.typography.labelMedium)
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the label all leftover row width, which pushes the switch to
                // the right edge.
                Text("Enable", modifier = Modifier.weight(1f))
                Switch(
                    checked = hasExtraDay.value,
                    onCheckedChange = { hasExtraDay.value = it }
                )
            }
            // Turning the switch off only hides the dropdown. extraDay is not reset, so the
            // previously chosen day shows again when the switch is re-enabled.
            if (hasExtraDay.value) {
                // This flag is remembered inside the if. Disabling the switch discards it, so the
                // menu always reopens collapsed.
                val extraDayExpanded = remember { mutableStateOf(false) }
                ExposedDropdownMenuBox(
                    expanded = extraDayExpanded.value,
                    onExpandedChange = { extraDayExpanded.value = it }
                ) {
                    WeekdayDropdownBoxContent(
                        weekdayNames = weekdayNames,
                        day = extraDay,
                        expanded = extraDayExpanded
                    )
                }
            }
        }
    }
}

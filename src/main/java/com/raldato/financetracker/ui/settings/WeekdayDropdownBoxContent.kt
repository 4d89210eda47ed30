package com.raldato.financetracker.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

// Read-only weekday field with its dropdown; picking an entry stores its index and closes the menu.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.WeekdayDropdownBoxContent(
    weekdayNames: List<String>,
    day: MutableState<Int>,
    expanded: MutableState<Boolean>,
) {
  // An index outside weekdayNames, including any index when the list is empty, shows "Thursday"
  // but leaves day unchanged.
  val selectedDay = weekdayNames.getOrElse(day.value) { "Thursday" }
  // menuAnchor positions the menu under this field; typing has no effect because onValueChange
  // discards input.
  OutlinedTextField(
      value = selectedDay,
      onValueChange = {},
      modifier = Modifier.fillMaxWidth().menuAnchor(),
      readOnly = true,
      trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value) },
  )
  // Dismissing closes the menu without changing day.
  ExposedDropdownMenu(
      expanded = expanded.value,
      onDismissRequest = { expanded.value = false },
  ) {
    // The stored value is a list position, so weekdayNames' order defines what day means.
    weekdayNames.forEachIndexed { index, name ->
      DropdownMenuItem(
          text = { Text(name) },
          onClick = {
            day.value = index
            expanded.value = false
          },
      )
    }
  }
}

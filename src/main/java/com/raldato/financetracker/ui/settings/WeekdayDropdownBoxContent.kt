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
    extraDay: MutableState<Int>,
    expanded2: MutableState<Boolean>,
) {
  // An index outside weekdayNames, including any index when the list is empty, shows "Thursday"
  // but leaves extraDay unchanged.
  val selectedDay = weekdayNames.getOrElse(extraDay.value) { "Thursday" }
  // menuAnchor positions the menu under this field; typing has no effect because onValueChange
  // discards input.
  OutlinedTextField(
      value = selectedDay,
      onValueChange = {},
      modifier = Modifier.fillMaxWidth().menuAnchor(),
      readOnly = true,
      trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded2.value) },
  )
  // Dismissing closes the menu without changing extraDay.
  ExposedDropdownMenu(
      expanded = expanded2.value,
      onDismissRequest = { expanded2.value = false },
  ) {
    // The stored value is a list position, so weekdayNames' order defines what extraDay means.
    weekdayNames.forEachIndexed { index, name ->
      DropdownMenuItem(
          text = { Text(name) },
          onClick = {
            extraDay.value = index
            expanded2.value = false
          },
      )
    }
  }
}

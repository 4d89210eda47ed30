/*
 * A labelled on/off row, used by the settings and reminder screens, in which the whole row is one
 * toggle target. It keeps no state, so the caller must feed the new value back through checked.
 */
package com.raldato.financetracker.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** A setting that is on or off: its title and subtitle, and a switch; the whole row toggles it. */
@Composable
fun SettingsToggleRow(title: String, subtitle: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // toggleable calls onChange with the negated checked value when the row is tapped anywhere.
    Row(Modifier.fillMaxWidth().toggleable(value = checked, onValueChange = onChange), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title)
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // With a null onCheckedChange the switch only shows checked and takes no clicks itself, so
        // one tap gives one onChange call.
        Switch(checked = checked, onCheckedChange = null)
    }
}

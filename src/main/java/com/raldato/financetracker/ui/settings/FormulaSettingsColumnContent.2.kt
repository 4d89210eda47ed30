package com.raldato.financetracker.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Card body: label field for the quantity, plus label fields for extras, deduction and NI
 * when those are enabled.
 */
private class FormulaSettingsColumnContent(
    private val labelQty: MutableState<String>,
    private val extrasEnabled: MutableState<Boolean>,
    private val labelExtras: MutableState<String>,
    private val deductionEnabled: MutableState<Boolean>,
    private val labelDeduction: MutableState<String>,
    private val ninoEnabled: MutableState<Boolean>,
    private val labelNino: MutableState<String>,
) {
    @Composable
    operator fun invoke(cardColumn: ColumnScope) {
        // spacedBy puts 8dp only between fields actually emitted, so a hidden field leaves no gap.
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The quantity key is always shown, unlike the three optional keys below. Each
            // keystroke is stored as typed, with no trimming, so a blank or padded key reaches
            // labelQty unchanged.
            OutlinedTextField(
                value = labelQty.value,
                onValueChange = { labelQty.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Fixed quantity column key") },
                singleLine = true,
            )
            // Reading extrasEnabled.value here subscribes this composition to the flag, so
            // toggling it elsewhere adds or removes the field. Hiding the field leaves labelExtras
            // as it was.
            if (extrasEnabled.value) {
                OutlinedTextField(
                    value = labelExtras.value,
                    onValueChange = { labelExtras.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Fixed extras column key") },
                    singleLine = true,
                )
            }
            if (deductionEnabled.value) {
                OutlinedTextField(
                    value = labelDeduction.value,
                    onValueChange = { labelDeduction.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Fixed deduction column key") },
                    singleLine = true,
                )
            }
            if (ninoEnabled.value) {
                OutlinedTextField(
                    value = labelNino.value,
                    onValueChange = { labelNino.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Fixed NI column key") },
                    singleLine = true,
                )
            }
        }
    }
}

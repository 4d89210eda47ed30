/*
 * Shows seven labelled setting rows in a padded column, each bound to one caller-owned
 * MutableState<Boolean>. Every row reads its state's current value and gets a lambda that writes
 * the new value back, so the caller keeps the state and sees each change.
 */
package com.raldato.financetracker.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Declared on ColumnScope, so it can only be called from inside a Column or another ColumnScope.
 */
@Composable
fun ColumnScope.FormulaSettingsTogglesContent(
    workLogEnabled: MutableState<Boolean>,
    extrasEnabled: MutableState<Boolean>,
    fixedFeeEnabled: MutableState<Boolean>,
    deductionEnabled: MutableState<Boolean>,
    vatEnabled: MutableState<Boolean>,
    incomeTaxEnabled: MutableState<Boolean>,
    ninoEnabled: MutableState<Boolean>
) {
    // Pads the group by 12dp and puts a fixed 4dp gap between each pair of rows.
    Column(
        Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The lambda stores the value it receives in the same state it read, so the row shows the
        // new value on recomposition.
        SettingsToggleRow("Work Log tab", "Show or hide the Work Log tab", workLogEnabled.value) {
            workLogEnabled.value = it
        }
        SettingsToggleRow("Extras", "Show extras/extra rate in calculations", extrasEnabled.value) {
            extrasEnabled.value = it
        }
        SettingsToggleRow(
            "Fixed fee",
            "Apply a fixed fee per entry",
            fixedFeeEnabled.value
        ) { fixedFeeEnabled.value = it }
        SettingsToggleRow(
            "Deduction",
            "Apply per-unit deduction",
            deductionEnabled.value
        ) { deductionEnabled.value = it }
        SettingsToggleRow("VAT", "VAT percentage added to income", vatEnabled.value) {
            vatEnabled.value = it
        }
        SettingsToggleRow(
            "Income tax",
            "Income tax percentage deducted",
            incomeTaxEnabled.value
        ) { incomeTaxEnabled.value = it }
        // The "NI" row is bound to ninoEnabled.
        SettingsToggleRow(
            "NI",
            "National Insurance percentage deducted",
            ninoEnabled.value
        ) { ninoEnabled.value = it }
    }
}

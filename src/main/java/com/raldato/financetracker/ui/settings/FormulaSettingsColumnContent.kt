/*
 * Two composable holders render the editable fields of a formula settings screen from MutableState
 * values they receive but do not create. Each text field writes every keystroke straight back into
 * its state. Each Boolean flag is read during composition, so flipping a switch recomposes the
 * column and adds or drops the matching field. FormulaSettingsColumnContent edits the rate values,
 * and FormulaLabelsColumnContent edits the column key labels. When both receive the same label
 * states, editing a key relabels the matching rate field on the next recomposition. No text is
 * parsed or validated here, so every value stays a raw string.
 */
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
import com.raldato.financetracker.data.local.FormulaPrefs

/**
 * Content of the formula settings card: the daily rate field plus the optional
 * rate fields, each shown only while its switch is enabled.
 */
internal class FormulaSettingsColumnContent(
    private val dailyRate: MutableState<String>,
    private val prefs: FormulaPrefs,
    private val labelQty: MutableState<String>,
    private val extrasEnabled: MutableState<Boolean>,
    private val extraRate: MutableState<String>,
    private val labelExtras: MutableState<String>,
    private val fixedFeeEnabled: MutableState<Boolean>,
    private val fixedFee: MutableState<String>,
    private val deductionEnabled: MutableState<Boolean>,
    private val deduction: MutableState<String>,
    private val vatEnabled: MutableState<Boolean>,
    private val vatRate: MutableState<String>,
    private val incomeTaxEnabled: MutableState<Boolean>,
    private val incomeTaxRate: MutableState<String>,
    private val ninoEnabled: MutableState<Boolean>,
    private val ninoRate: MutableState<String>,
) {
    /**
     * Meant to be called as content(scope) inside a card body. It builds its own Column with 12dp
     * padding and 8dp gaps. The field order is fixed: daily rate first, then extras, fixed fee,
     * deduction, VAT, income tax and NI, each after the first appearing only while its flag is
     * true.
     */
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column(
            Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
                // The daily rate field is always shown. Its label is computed by prefs.qtySuffix
                // from the current labelQty text inside the label lambda, so renaming the quantity
                // key changes this label without touching dailyRate.
                OutlinedTextField(
                    value = dailyRate.value,
                    onValueChange = { dailyRate.value = it },
                    label = { Text(prefs.qtySuffix(labelQty.value)) },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                // Extras multiplier, only while extras are enabled.
                if (extrasEnabled.value) {
                    // Hiding this field while extras are disabled does not clear extraRate.
                    // Re-enabling the switch shows the last typed value again.
                    OutlinedTextField(
                        value = extraRate.value,
                        onValueChange = { extraRate.value = it },
                        label = { Text(prefs.qtySuffix(labelExtras.value)) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                    )
                }
                // Fixed fee, only while the fixed fee is enabled.
                if (fixedFeeEnabled.value) {
                    // fixedFeeSuffix takes no label state, so this label does not follow any of
                    // the editable column keys.
                    OutlinedTextField(
                        value = fixedFee.value,
                        onValueChange = { fixedFee.value = it },
                        label = { Text(prefs.fixedFeeSuffix()) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                    )
                }
                // Deduction, only while the deduction is enabled.
                if (deductionEnabled.value) {
                    // The label is built from labelQty, the same source the daily rate field uses,
                    // so both show the same suffix.
                    OutlinedTextField(
                        value = deduction.value,
                        onValueChange = { deduction.value = it },
                        label = { Text(prefs.qtySuffix(labelQty.value)) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                    )
                }
                // VAT rate, only while VAT is enabled.
                if (vatEnabled.value) {
                    // VAT, income tax and NI use fixed hint texts rather than prefs suffixes, so
                    // their labels never change with user input.
                    OutlinedTextField(
                        value = vatRate.value,
                        onValueChange = { vatRate.value = it },
                        label = { Text(VatHint) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                    )
                }
                // Income tax rate, only while income tax is enabled.
                if (incomeTaxEnabled.value) {
                    OutlinedTextField(
                        value = incomeTaxRate.value,
                        onValueChange = { incomeTaxRate.value = it },
                        label = { Text(IncomeTaxHint) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                    )
                }
                // National Insurance rate, only while it is enabled.
                if (ninoEnabled.value) {
                    OutlinedTextField(
                        value = ninoRate.value,
                        onValueChange = { ninoRate.value = it },
                        label = { Text(NinoHint) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                    )
                }
        }
    }
}

/**
 * Card body: label field for the quantity, plus label fields for extras, deduction and NI
 * when those are enabled.
 */
internal class FormulaLabelsColumnContent(
    private val labelQty: MutableState<String>,
    private val extrasEnabled: MutableState<Boolean>,
    private val labelExtras: MutableState<String>,
    private val deductionEnabled: MutableState<Boolean>,
    private val labelDeduction: MutableState<String>,
    private val ninoEnabled: MutableState<Boolean>,
    private val labelNino: MutableState<String>,
) {
    /**
     * Like the settings column, this creates a nested Column with 12dp padding and 8dp spacing and
     * writes edits straight into the caller's states. Fields are start-aligned.
     */
    @Composable
    operator fun invoke(cardColumn: ColumnScope) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The quantity key field is always present, and an empty key is accepted as typed. Any
            // rate field labelled from the same labelQty state picks up the new text on
            // recomposition.
            OutlinedTextField(
                value = labelQty.value,
                onValueChange = { labelQty.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Fixed quantity column key") },
                singleLine = true,
            )
            // When extras are switched off, the field leaves composition but labelExtras keeps its
            // text. Re-enabling restores the previous key.
            if (extrasEnabled.value) {
                OutlinedTextField(
                    value = labelExtras.value,
                    onValueChange = { labelExtras.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Fixed extras column key") },
                    singleLine = true,
                )
            }
            // Shown only while deductionEnabled is true. A hidden key keeps its last value in
            // labelDeduction.
            if (deductionEnabled.value) {
                OutlinedTextField(
                    value = labelDeduction.value,
                    onValueChange = { labelDeduction.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Fixed deduction column key") },
                    singleLine = true,
                )
            }
            // The NI key follows ninoEnabled, the same flag that shows the NI rate field in the
            // settings column. When both receive the same state, the key field and the rate field
            // appear and disappear together.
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

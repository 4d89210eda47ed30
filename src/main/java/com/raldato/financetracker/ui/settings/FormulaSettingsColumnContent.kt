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
     * Every state is read during composition, so a change to any text or switch recomposes this
     * column. A field whose switch turns off leaves composition, but its MutableState belongs to
     * the caller and keeps the last text, which shows again when the switch turns back on.
     */
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        // Fields keep a fixed order with 8 dp between them. spacedBy puts space only between
        // children that are present, so hidden fields leave no extra gap.
        Column(
            Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
                // Text is stored exactly as typed, with no parsing or filtering. Empty, partial
                // ("1.") or non-numeric input reaches the state unchanged. The label is rebuilt
                // from labelQty on each recomposition, so renaming the quantity relabels this
                // field at once.
                OutlinedTextField(
                    value = dailyRate.readDailyRate(),
                    onValueChange = { dailyRate.writeDailyRate(it) },
                    label = { Text(prefs.qtySuffix(labelQty.readLabelQty())) },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                )
                // Extras multiplier, only while extras are enabled.
                if (extrasEnabled.readExtrasEnabled()) {
                    OutlinedTextField(
                        value = extraRate.readExtraRate(),
                        onValueChange = { extraRate.writeExtraRate(it) },
                        label = { Text(prefs.qtySuffix(labelExtras.readLabelExtras())) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                    )
                }
                // Fixed fee, only while the fixed fee is enabled.
                if (fixedFeeEnabled.readFixedFeeEnabled()) {
                    OutlinedTextField(
                        value = fixedFee.readFixedFee(),
                        onValueChange = { fixedFee.writeFixedFee(it) },
                        label = { Text(prefs.fixedFeeSuffix()) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                    )
                }
                // Deduction, only while the deduction is enabled.
                if (deductionEnabled.readDeductionEnabled()) {
                    // This shares the labelQty suffix with the daily rate field, so both labels
                    // change together.
                    OutlinedTextField(
                        value = deduction.readDeduction(),
                        onValueChange = { deduction.writeDeduction(it) },
                        label = { Text(prefs.qtySuffix(labelQty.readLabelQty())) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                    )
                }
                // VAT rate, only while VAT is enabled.
                if (vatEnabled.readVatEnabled()) {
                    OutlinedTextField(
                        value = vatRate.readVatRate(),
                        onValueChange = { vatRate.writeVatRate(it) },
                        label = { Text(VatHint) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                    )
                }
                // Income tax rate, only while income tax is enabled.
                if (incomeTaxEnabled.readIncomeTaxEnabled()) {
                    OutlinedTextField(
                        value = incomeTaxRate.readIncomeTaxRate(),
                        onValueChange = { incomeTaxRate.writeIncomeTaxRate(it) },
                        label = { Text(IncomeTaxHint) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                    )
                }
                // National Insurance rate, only while it is enabled.
                if (ninoEnabled.readNinoEnabled()) {
                    OutlinedTextField(
                        value = ninoRate.readNinoRate(),
                        onValueChange = { ninoRate.writeNinoRate(it) },
                        label = { Text(NinoHint) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                    )
                }
        }
    }
}

/**
 * These accessors only read or write value. A read made inside composition is recorded as a
 * snapshot read, and that is what makes a later write recompose the fields.
 */
private fun MutableState<String>.readDailyRate(): String = this.value

/**
 * OutlinedTextField shows only the value passed in. Without this write, typed characters would
 * never appear in the field.
 */
private fun MutableState<String>.writeDailyRate(value: String) {
    this.value = value
}

private fun MutableState<String>.readLabelQty(): String = this.value

/**
 * The Boolean reads decide whether a field is composed at all, not just whether it is visible.
 */
private fun MutableState<Boolean>.readExtrasEnabled(): Boolean = this.value

private fun MutableState<String>.readExtraRate(): String = this.value

private fun MutableState<String>.writeExtraRate(value: String) {
    this.value = value
}

private fun MutableState<String>.readLabelExtras(): String = this.value

private fun MutableState<Boolean>.readFixedFeeEnabled(): Boolean = this.value

private fun MutableState<String>.readFixedFee(): String = this.value

private fun MutableState<String>.writeFixedFee(value: String) {
    this.value = value
}

private fun MutableState<Boolean>.readDeductionEnabled(): Boolean = this.value

private fun MutableState<String>.readDeduction(): String = this.value

private fun MutableState<String>.writeDeduction(value: String) {
    this.value = value
}

private fun MutableState<Boolean>.readVatEnabled(): Boolean = this.value

private fun MutableState<String>.readVatRate(): String = this.value

private fun MutableState<String>.writeVatRate(value: String) {
    this.value = value
}

private fun MutableState<Boolean>.readIncomeTaxEnabled(): Boolean = this.value

private fun MutableState<String>.readIncomeTaxRate(): String = this.value

private fun MutableState<String>.writeIncomeTaxRate(value: String) {
    this.value = value
}

private fun MutableState<Boolean>.readNinoEnabled(): Boolean = this.value

private fun MutableState<String>.readNinoRate(): String = this.value

private fun MutableState<String>.writeNinoRate(value: String) {
    this.value = value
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

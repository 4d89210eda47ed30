/*
 * Edits the income formula stored in FormulaPrefs. Every toggle, rate, label and the step order is
 * copied into its own MutableState on first composition, and the cards edit only those states. The
 * Save button writes them all back and then calls onBack. The rate and label cards are built once
 * and hold the same state objects that Save reads. The step order is a list of step keys reordered
 * by swapping neighbours, and STEP_NAMES only turns those keys into display names.
 */
package com.raldato.financetracker.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.raldato.financetracker.FinanceTrackerApp
import com.raldato.financetracker.data.local.FormulaPrefs

/**
 * The hints show that rates are entered as fractions, not percentages, so 20% is typed as 0.2.
 */
const val VatHint = "VAT rate (0.2 = 20%)"
const val IncomeTaxHint = "Income tax rate (0.2 = 20%)"
const val NinoHint = "NI rate (0.12 = 12%)"

/** The label of a per-unit rate, e.g. "£ per Days". */
fun FormulaPrefs.qtySuffix(label: String) = "$currencySymbol per $label"

/**
 * With the symbol "£" this gives "Fixed fee (£)".
 */
fun FormulaPrefs.fixedFeeSuffix() = "Fixed fee ($currencySymbol)"

/**
 * Maps the stored step keys to display names; a key missing here is shown as the raw key in the
 * step list.
 */
private val STEP_NAMES = mapOf("fixedFee" to "Fixed fee", "nino" to "NI", "vat" to "VAT", "deduction" to "Deduction", "incomeTax" to "Income tax")

/**
 * The net-pay formula: which steps apply, their rates, the column labels and the step order.
 * Nothing is kept until Save; a rate that does not parse keeps its stored value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FormulaSettingsScreen(onBack: () -> Unit) {
    // prefs is read from the application object on every recomposition, but the states below copy
    // from it only once.
    val prefs = FinanceTrackerApp.from(LocalContext.current).formulaPrefs
    // remember has no key, so each value comes from prefs on the first composition only; leaving
    // without Save discards every edit.
    val workLogEnabled = remember { mutableStateOf(prefs.workLogEnabled) }
    val extrasEnabled = remember { mutableStateOf(prefs.extrasEnabled) }
    val fixedFeeEnabled = remember { mutableStateOf(prefs.fixedFeeEnabled) }
    val deductionEnabled = remember { mutableStateOf(prefs.deductionEnabled) }
    val vatEnabled = remember { mutableStateOf(prefs.vatEnabled) }
    val incomeTaxEnabled = remember { mutableStateOf(prefs.incomeTaxEnabled) }
    val ninoEnabled = remember { mutableStateOf(prefs.ninoEnabled) }
    // Rates are stored as Float: shown as Float, they read as typed (136.7, not 136.6999969482422).
    val dailyRate = remember { mutableStateOf(prefs.dailyRate.toFloat().toString()) }
    val extraRate = remember { mutableStateOf(prefs.extraUnitRate.toFloat().toString()) }
    val fixedFee = remember { mutableStateOf(prefs.fixedFee.toFloat().toString()) }
    val deduction = remember { mutableStateOf(prefs.deductionPerUnit.toFloat().toString()) }
    val vatRate = remember { mutableStateOf(prefs.vatRate.toFloat().toString()) }
    val incomeTaxRate = remember { mutableStateOf(prefs.incomeTaxRate.toFloat().toString()) }
    val ninoRate = remember { mutableStateOf(prefs.ninoRate.toFloat().toString()) }
    val labelQty = remember { mutableStateOf(prefs.labelQuantity) }
    val labelExtras = remember { mutableStateOf(prefs.labelExtras) }
    val labelDeduction = remember { mutableStateOf(prefs.labelDeduction) }
    val labelNino = remember { mutableStateOf(prefs.labelNino) }
    val stepOrder = remember { mutableStateOf(prefs.stepOrder) }
    // Built once with no key, the rates content holds these exact state objects, so its edits land
    // in the states the Save button reads.
    val rates = remember {
        FormulaSettingsColumnContent(dailyRate, prefs, labelQty, extrasEnabled, extraRate, labelExtras, fixedFeeEnabled, fixedFee,
            deductionEnabled, deduction, vatEnabled, vatRate, incomeTaxEnabled, incomeTaxRate, ninoEnabled, ninoRate)
    }
    // The labels content is built once in the same way and shares the toggle and label states with
    // the rest of the screen.
    val labels = remember { FormulaLabelsColumnContent(labelQty, extrasEnabled, labelExtras, deductionEnabled, labelDeduction, ninoEnabled, labelNino) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Income formula") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } }
            )
        }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Card(Modifier.fillMaxWidth()) {
                FormulaSettingsTogglesContent(workLogEnabled, extrasEnabled, fixedFeeEnabled, deductionEnabled, vatEnabled, incomeTaxEnabled, ninoEnabled)
            }
            Text("Rates", fontWeight = FontWeight.Bold)
            Card(Modifier.fillMaxWidth()) { rates(this) }
            Text("Labels", fontWeight = FontWeight.Bold)
            Card(Modifier.fillMaxWidth()) { labels(this) }
            Text("Step order", fontWeight = FontWeight.Bold)
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp)) {
                    // Each row shows its 1-based position, so index 0 holding "fixedFee" reads "1.
                    // Fixed fee".
                    stepOrder.value.forEachIndexed { i, step ->
                        val name = STEP_NAMES[step] ?: step
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("${i + 1}. $name", modifier = Modifier.weight(1f))
                            // Up is disabled on the first row and down on the last, so swapped
                            // never gets an out-of-range index; moving index 2 up in ["a","b","c"]
                            // gives ["a","c","b"].
                            IconButton(onClick = { stepOrder.value = stepOrder.value.swapped(i, i - 1) }, enabled = i > 0) {
                                Icon(Icons.Default.KeyboardArrowUp, contentDescription = "Move $name up")
                            }
                            IconButton(onClick = { stepOrder.value = stepOrder.value.swapped(i, i + 1) }, enabled = i < stepOrder.value.size - 1) {
                                Icon(Icons.Default.KeyboardArrowDown, contentDescription = "Move $name down")
                            }
                        }
                    }
                }
            }
            // Toggles, labels and the step order are written as they stand, but a rate is written
            // only when its text parses as a Double: "0.2" replaces the stored VAT rate, while
            // "20%" or "" keeps it. onBack runs only after every write.
            Button(onClick = {
                prefs.workLogEnabled = workLogEnabled.value
                prefs.extrasEnabled = extrasEnabled.value
                prefs.fixedFeeEnabled = fixedFeeEnabled.value
                prefs.deductionEnabled = deductionEnabled.value
                prefs.vatEnabled = vatEnabled.value
                prefs.incomeTaxEnabled = incomeTaxEnabled.value
                prefs.ninoEnabled = ninoEnabled.value
                dailyRate.value.toDoubleOrNull()?.let { prefs.dailyRate = it }
                extraRate.value.toDoubleOrNull()?.let { prefs.extraUnitRate = it }
                fixedFee.value.toDoubleOrNull()?.let { prefs.fixedFee = it }
                deduction.value.toDoubleOrNull()?.let { prefs.deductionPerUnit = it }
                vatRate.value.toDoubleOrNull()?.let { prefs.vatRate = it }
                incomeTaxRate.value.toDoubleOrNull()?.let { prefs.incomeTaxRate = it }
                ninoRate.value.toDoubleOrNull()?.let { prefs.ninoRate = it }
                prefs.labelQuantity = labelQty.value
                prefs.labelExtras = labelExtras.value
                prefs.labelDeduction = labelDeduction.value
                prefs.labelNino = labelNino.value
                prefs.stepOrder = stepOrder.value
                onBack()
            }, modifier = Modifier.fillMaxWidth()) { Text("Save formula") }
        }
    }
}

/**
 * Swaps into a copy and leaves the receiver untouched; assigning that new, unequal list to the
 * state is what makes the step rows recompose in the new order.
 */
private fun List<String>.swapped(i: Int, j: Int): List<String> =
    toMutableList().also { it[i] = this[j]; it[j] = this[i] }

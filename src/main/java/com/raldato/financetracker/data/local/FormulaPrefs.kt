/*
 * Keeps the pay formula's rates, labels, toggles and step order, plus invoice header fields and
 * the display currency, in one private SharedPreferences file, and computes a pay breakdown from
 * them. Every setter writes with apply() and then increments a shared version counter, so anything
 * collecting version hears about each change, whether it came from local edits or from sync. The
 * work-log flag and the currency are also mirrored in StateFlows that are seeded from prefs once,
 * at construction. toSyncMap and applyFromMap turn the formula subset (rates, step order, labels)
 * into a string-friendly map and back, and calculateNetPay walks stepOrder over the current
 * values.
 */
package com.raldato.financetracker.data.local

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Being a singleton means every injector shares one set of flows; a second instance would keep its
 * own version counter and flow values.
 */
@Singleton
class FormulaPrefs @Inject constructor(
    @ApplicationContext context: Context
) {
    /**
     * Writes use apply(), so they reach disk asynchronously, but reads through this same
     * SharedPreferences object see them at once.
     */
    private val prefs: SharedPreferences = context
        .getSharedPreferences("formula_prefs", Context.MODE_PRIVATE)

    // Bumped every time any shared formula value changes.
    // Any UI / VM that reacts to formula changes can collect this, so local
    // edits trigger the reaction as well.
    private val _version = MutableStateFlow(0L)
    /**
     * The counter starts at 0 in each process and is never persisted; only its changes matter, not
     * its value.
     */
    val version: StateFlow<Long> = _version.asStateFlow()

    // Work-log toggle. Exposed as a StateFlow so UI can react to toggles live.
    private val _workLogEnabled = MutableStateFlow(
        prefs.getBoolean("work_log_enabled", true)
    )
    /**
     * The workLogEnabled getter reads this flow rather than prefs, so the two stay equal only
     * because the setter updates both.
     */
    val workLogEnabledFlow: StateFlow<Boolean> = _workLogEnabled.asStateFlow()

    // Reactive currency selector. Defaults to GBP.
    private val _selectedCurrency = MutableStateFlow(
        prefs.getString("selected_currency", "GBP") ?: "GBP"
    )
    val selectedCurrencyFlow: StateFlow<String> = _selectedCurrency.asStateFlow()

    /**
     * This list is both the fallback order and the whitelist of step names; the stepOrder getter
     * drops any name not listed here.
     */
    private val defaultStepOrder = listOf("fixedFee", "nino", "vat", "deduction", "incomeTax")

    // ── Settings ───────────────────────────────────────────────────
    var workLogEnabled: Boolean
        get() = _workLogEnabled.value
        set(v) {
            // The value goes to prefs first, then the flow, then version, so a collector reacting
            // to the version bump already reads the new flag.
            prefs.edit().putBoolean("work_log_enabled", v).apply()
            _workLogEnabled.value = v
            _version.value += 1
        }

    /**
     * Doubles are stored as Float, so values lose precision on the round trip; for example 136.7
     * reads back as about 136.6999969.
     */
    var dailyRate: Double
        get() = prefs.getFloat("daily_rate", 136.7f).toDouble()
        set(v) { prefs.edit().putFloat("daily_rate", v.toFloat()).apply(); _version.value += 1 }

    var extraUnitRate: Double
        get() = prefs.getFloat("extra_unit_rate", 1.0f).toDouble()
        set(v) { prefs.edit().putFloat("extra_unit_rate", v.toFloat()).apply(); _version.value += 1 }

    var fixedFee: Double
        get() = prefs.getFloat("fixed_fee", 12.5f).toDouble()
        set(v) { prefs.edit().putFloat("fixed_fee", v.toFloat()).apply(); _version.value += 1 }

    var deductionPerUnit: Double
        get() = prefs.getFloat("deduction_per_unit", 9.6f).toDouble()
        set(v) { prefs.edit().putFloat("deduction_per_unit", v.toFloat()).apply(); _version.value += 1 }

    /**
     * This is a fraction, not a percent: 0.2 makes the vat step add 20% of the running total.
     */
    var vatRate: Double
        get() = prefs.getFloat("vat_rate", 0.2f).toDouble()
        set(v) { prefs.edit().putFloat("vat_rate", v.toFloat()).apply(); _version.value += 1 }

    /**
     * Defaults to 0 and to disabled (see incomeTaxEnabled), so it has no effect until it is set.
     */
    var incomeTaxRate: Double
        get() = prefs.getFloat("income_tax_rate", 0f).toDouble()
        set(v) { prefs.edit().putFloat("income_tax_rate", v.toFloat()).apply(); _version.value += 1 }

    var ninoRate: Double
        get() = prefs.getFloat("nino_rate", 0f).toDouble()
        set(v) { prefs.edit().putFloat("nino_rate", v.toFloat()).apply(); _version.value += 1 }

    var labelQuantity: String
        get() = prefs.getString("label_quantity", "Days") ?: "Days"
        set(v) { prefs.edit().putString("label_quantity", v).apply(); _version.value += 1 }

    var labelExtras: String
        get() = prefs.getString("label_extras", "Extras") ?: "Extras"
        set(v) { prefs.edit().putString("label_extras", v).apply(); _version.value += 1 }

    var labelDeduction: String
        get() = prefs.getString("label_deduction", "Deduction") ?: "Deduction"
        set(v) { prefs.edit().putString("label_deduction", v).apply(); _version.value += 1 }

    var labelNino: String
        get() = prefs.getString("label_nino", "NI") ?: "NI"
        set(v) { prefs.edit().putString("label_nino", v).apply(); _version.value += 1 }

    var extrasEnabled: Boolean
        get() = prefs.getBoolean("extras_enabled", true)
        set(v) { prefs.edit().putBoolean("extras_enabled", v).apply(); _version.value += 1 }

    var deductionEnabled: Boolean
        get() = prefs.getBoolean("deduction_enabled", true)
        set(v) { prefs.edit().putBoolean("deduction_enabled", v).apply(); _version.value += 1 }

    var vatEnabled: Boolean
        get() = prefs.getBoolean("vat_enabled", true)
        set(v) { prefs.edit().putBoolean("vat_enabled", v).apply(); _version.value += 1 }

    /**
     * This step is off by default, like ninoEnabled; the other step toggles default to on.
     */
    var incomeTaxEnabled: Boolean
        get() = prefs.getBoolean("income_tax_enabled", false)
        set(v) { prefs.edit().putBoolean("income_tax_enabled", v).apply(); _version.value += 1 }

    var ninoEnabled: Boolean
        get() = prefs.getBoolean("nino_enabled", false)
        set(v) { prefs.edit().putBoolean("nino_enabled", v).apply(); _version.value += 1 }

    var fixedFeeEnabled: Boolean
        get() = prefs.getBoolean("fixed_fee_enabled", true)
        set(v) { prefs.edit().putBoolean("fixed_fee_enabled", v).apply(); _version.value += 1 }

    // Display currency code.
    var selectedCurrency: String
        get() = _selectedCurrency.value
        set(v) { prefs.edit().putString("selected_currency", v).apply(); _selectedCurrency.value = v; _version.value += 1 }

    // Symbol of the selected currency, falling back to "£" for unknown codes.
    val currencySymbol: String
        get() = CURRENCIES.firstOrNull { it.code == selectedCurrency }?.symbol ?: "£"

    // Invoice header settings.
    var invoiceFullName: String
        get() = prefs.getString("invoice_full_name", "") ?: ""
        set(v) { prefs.edit().putString("invoice_full_name", v).apply(); _version.value += 1 }

    var invoiceCompanyName: String
        get() = prefs.getString("invoice_company_name", "") ?: ""
        set(v) { prefs.edit().putString("invoice_company_name", v).apply(); _version.value += 1 }

    var invoiceAddress: String
        get() = prefs.getString("invoice_address", "") ?: ""
        set(v) { prefs.edit().putString("invoice_address", v).apply(); _version.value += 1 }

    var invoiceVatNumber: String
        get() = prefs.getString("invoice_vat_number", "") ?: ""
        set(v) { prefs.edit().putString("invoice_vat_number", v).apply(); _version.value += 1 }

    var invoiceCompanyNumber: String
        get() = prefs.getString("invoice_company_number", "") ?: ""
        set(v) { prefs.edit().putString("invoice_company_number", v).apply(); _version.value += 1 }

    // Contact + content fields.
    var invoiceEmail: String
        get() = prefs.getString("invoice_email", "") ?: ""
        set(v) { prefs.edit().putString("invoice_email", v).apply(); _version.value += 1 }

    var invoicePhone: String
        get() = prefs.getString("invoice_phone", "") ?: ""
        set(v) { prefs.edit().putString("invoice_phone", v).apply(); _version.value += 1 }

    var invoiceWebsite: String
        get() = prefs.getString("invoice_website", "") ?: ""
        set(v) { prefs.edit().putString("invoice_website", v).apply(); _version.value += 1 }

    var invoiceBankDetails: String
        get() = prefs.getString("invoice_bank_details", "") ?: ""
        set(v) { prefs.edit().putString("invoice_bank_details", v).apply(); _version.value += 1 }

    /**
     * This is the only invoice text field whose default is non-empty.
     */
    var invoicePaymentTerms: String
        get() = prefs.getString("invoice_payment_terms", "Payment due within 30 days") ?: "Payment due within 30 days"
        set(v) { prefs.edit().putString("invoice_payment_terms", v).apply(); _version.value += 1 }

    var invoiceLogoPath: String
        get() = prefs.getString("invoice_logo_path", "") ?: ""
        set(v) { prefs.edit().putString("invoice_logo_path", v).apply(); _version.value += 1 }

    /**
     * This is a stored flag that is set on its own; nothing here checks whether any invoice field
     * is filled in.
     */
    var hasInvoiceSettings: Boolean
        get() = prefs.getBoolean("has_invoice_settings", false)
        set(v) { prefs.edit().putBoolean("has_invoice_settings", v).apply(); _version.value += 1 }

    var stepOrder: List<String>
        get() {
            // A null value means no order was ever saved, so the default order is used.
            val raw = prefs.getString("step_order", null)
            // Blank or unknown names are dropped and duplicates are kept. A stored empty string
            // gives an empty list, not the default, so every step is skipped.
            return raw?.split(",")?.filter { it.isNotBlank() && it in defaultStepOrder }
                ?: defaultStepOrder
        }
        set(v) {
            // Names are joined with commas, so a name containing a comma would split into two
            // pieces when read.
            prefs.edit().putString("step_order", v.joinToString(",")).apply()
            _version.value += 1
        }

    // ── Sync Map Helpers ───────────────────────────────────────────
    fun toSyncMap(): Map<String, Any> {
        // Labels are flattened to key:value pairs, e.g. with defaults
        // "quantity:Days,extras:Extras,deduction:Deduction,nino:NI".
        val labels = mapOf(
            "quantity" to labelQuantity,
            "extras" to labelExtras,
            "deduction" to labelDeduction,
            "nino" to labelNino
        )
        // Only rates, step order and labels are included; the enable toggles, currency and invoice
        // fields are not synced.
        return mapOf(
            "daily_rate" to dailyRate,
            "extra_unit_rate" to extraUnitRate,
            "fixed_fee" to fixedFee,
            "deduction_per_unit" to deductionPerUnit,
            "vat_rate" to vatRate,
            "income_tax_rate" to incomeTaxRate,
            "nino_rate" to ninoRate,
            "step_order" to stepOrder.joinToString(","),
            "labels" to labels.map { "${it.key}:${it.value}" }.joinToString(",")
        )
    }

    /**
     * Each key that is present and parses goes through its setter, so one call can bump version
     * many times. Missing or unparseable keys leave the current value in place.
     */
    suspend fun applyFromMap(map: Map<String, Any?>) {
        map["daily_rate"]?.toString()?.toDoubleOrNull()?.let { dailyRate = it }
        map["extra_unit_rate"]?.toString()?.toDoubleOrNull()?.let { extraUnitRate = it }
        map["fixed_fee"]?.toString()?.toDoubleOrNull()?.let { fixedFee = it }
        map["deduction_per_unit"]?.toString()?.toDoubleOrNull()?.let { deductionPerUnit = it }
        map["vat_rate"]?.toString()?.toDoubleOrNull()?.let { vatRate = it }
        map["income_tax_rate"]?.toString()?.toDoubleOrNull()?.let { incomeTaxRate = it }
        map["nino_rate"]?.toString()?.toDoubleOrNull()?.let { ninoRate = it }
        // Names are stored without checking them against defaultStepOrder; the getter filters
        // unknown names out when they are read.
        map["step_order"]?.toString()?.let { s -> stepOrder = s.split(",").filter { it.isNotBlank() } }
        map["labels"]?.toString()?.let { s ->
            s.split(",").forEach { entry ->
                val parts = entry.split(":")
                // A label that contains a colon splits into more than two parts and is silently
                // ignored; a label with a comma breaks its entry apart.
                if (parts.size == 2) {
                    when (parts[0]) {
                        "quantity" -> labelQuantity = parts[1]
                        "extras" -> labelExtras = parts[1]
                        "deduction" -> labelDeduction = parts[1]
                        "nino" -> labelNino = parts[1]
                    }
                }
            }
        }
    }

    // Calculate net pay using current formula
    // Returns Map of step name to result for display
    fun calculateNetPay(days: Int, extras: Int, bonus: Double): Map<String, Double> {
        // With defaults, days 5, extras 2 and bonus 0: 5 × 136.7 + 2 × 1.0 gives about 685.5.
        val gross = days * dailyRate + extras * extraUnitRate + bonus
        var current = gross
        val results = mutableMapOf<String, Double>()

        // Each percentage step applies to the running total left by earlier steps, so reordering
        // changes results. Default trace from 685.5: fixedFee 12.5 gives 673.0, nino is off, vat
        // 134.6 gives 807.6, deduction 5 × 9.6 = 48 gives 759.6, and incomeTax is off, so net is
        // 759.6.
        for (step in stepOrder) {
            val value = when (step) {
                "fixedFee" -> if (fixedFeeEnabled) fixedFee else 0.0
                "vat" -> if (vatEnabled) current * vatRate else 0.0
                "deduction" -> if (deductionEnabled) days * deductionPerUnit else 0.0
                "incomeTax" -> if (incomeTaxEnabled) current * incomeTaxRate else 0.0
                "nino" -> if (ninoEnabled) current * ninoRate else 0.0
                else -> 0.0
            }
            // If a step name appears twice, its result is overwritten here, but current is
            // adjusted both times.
            results[step] = value
            when (step) {
                "fixedFee", "deduction", "incomeTax", "nino" -> current -= value
                "vat" -> current += value
            }
        }
        // The "after" figures are rebuilt from gross in the fixed order fee, vat, deduction, and
        // they ignore nino and incomeTax. They match the running total only for that order, while
        // "net" is the actual running total.
        return mapOf(
            "gross" to gross,
            "afterFee" to gross - (results["fixedFee"] ?: 0.0),
            "vat" to (results["vat"] ?: 0.0),
            "afterVat" to gross - (results["fixedFee"] ?: 0.0) + (results["vat"] ?: 0.0),
            "deduction" to (results["deduction"] ?: 0.0),
            "afterDeduction" to gross - (results["fixedFee"] ?: 0.0) + (results["vat"] ?: 0.0) - (results["deduction"] ?: 0.0),
            "incomeTax" to (results["incomeTax"] ?: 0.0),
            "nino" to (results["nino"] ?: 0.0),
            "net" to current
        )
    }
}

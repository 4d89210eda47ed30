/*
 * Holds the income screen's state in one StateFlow, which is rebuilt whenever the selected month's
 * income list or the formula settings version emits. The selected month is a "yyyy-MM" string;
 * previousMonth and nextMonth replace it, and flatMapLatest switches to that month's repository
 * query. Each rebuild also loads all income once to sum the current calendar year, and copies
 * every formula setting into the state. Dialog flags, the pending delete id and the calculator
 * inputs share the same state object and are changed through update, so each change keeps all
 * other fields.
 */
package com.raldato.financetracker.ui.income

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldato.financetracker.data.local.FormulaPrefs
import com.raldato.financetracker.data.repository.IncomeRepository
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class IncomeViewModel @Inject constructor(
    private val incomeRepository: IncomeRepository,
    private val formulaPrefs: FormulaPrefs
) : ViewModel() {

    private val _state = MutableStateFlow(IncomeState())
    val state: StateFlow<IncomeState> = _state.asStateFlow()

    /**
     * Starts at the current month, and the "yyyy-MM" form lets the other methods rebuild a full
     * date by appending "-01".
     */
    private val _yearMonth = MutableStateFlow(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM")))

    init {
        viewModelScope.launch {
            // combine re-runs the block when either source emits; the version value is ignored and
            // serves only as a trigger to re-read the settings.
            combine(
                _yearMonth.flatMapLatest { ym -> incomeRepository.getIncomeForMonth(ym) },
                formulaPrefs.version
            ) { incomes, _ ->
                val ym = _yearMonth.value
                // A full ISO date is needed for parsing, so day 01 is appended; the label spells
                // out the month name and year in the default locale.
                val label = LocalDate.parse("$ym-01").format(DateTimeFormatter.ofPattern("MMMM yyyy"))
                val monthTotal = incomes.sumOf { it.amount }

                // Calculate yearly total
                val allIncome = incomeRepository.getAllIncomeOnce()
                // The yearly total uses today's year, not the year of the selected month, so
                // browsing into another year still shows the current year's sum.
                val year = LocalDate.now().year
                // These are string comparisons, which follow date order only while earnedDate is a
                // zero-padded yyyy-MM-dd string.
                val yearlyTotal = allIncome.filter {
                    it.earnedDate >= "${year}-01-01" && it.earnedDate <= "${year}-12-31"
                }.sumOf { it.amount }

                _state.update {
                    it.copy(
                        incomes = incomes,
                        total = monthTotal,
                        yearlyTotal = yearlyTotal,
                        currentYear = year,
                        currencySymbol = formulaPrefs.currencySymbol,
                        selectedYearMonth = ym,
                        selectedMonthLabel = label,
                        labelQty = formulaPrefs.labelQuantity,
                        labelExtras = formulaPrefs.labelExtras,
                        labelDeduction = formulaPrefs.labelDeduction,
                        extrasEnabled = formulaPrefs.extrasEnabled,
                        deductionEnabled = formulaPrefs.deductionEnabled,
                        vatEnabled = formulaPrefs.vatEnabled,
                        incomeTaxEnabled = formulaPrefs.incomeTaxEnabled,
                        fixedFeeEnabled = formulaPrefs.fixedFeeEnabled,
                        dailyRate = formulaPrefs.dailyRate,
                        extraRate = formulaPrefs.extraUnitRate,
                        fixedFee = formulaPrefs.fixedFee,
                        deductionPerUnit = formulaPrefs.deductionPerUnit,
                        vatRate = formulaPrefs.vatRate,
                        incomeTaxRate = formulaPrefs.incomeTaxRate
                    )
                }
            }.collect()
        }
    }

    fun previousMonth() {
        val current = LocalDate.parse("${_yearMonth.value}-01")
        // minusMonths rolls across year boundaries, so January steps back to December of the prior
        // year; the new value makes flatMapLatest drop the old query.
        _yearMonth.value = current.minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM"))
    }

    fun nextMonth() {
        val current = LocalDate.parse("${_yearMonth.value}-01")
        _yearMonth.value = current.plusMonths(1).format(DateTimeFormatter.ofPattern("yyyy-MM"))
    }

    // --- Add income ---
    fun showAddDialog() { _state.update { it.copy(showAddDialog = true) } }
    fun hideAddDialog() { _state.update { it.copy(showAddDialog = false) } }

    fun addIncome(amount: Double, date: String) {
        viewModelScope.launch {
            // The dialog is closed only after the repository call returns.
            incomeRepository.addIncome(amount, date)
            hideAddDialog()
        }
    }

    // --- Delete income ---
    fun showDelete(id: String) { _state.update { it.copy(deleteId = id) } }
    fun hideDelete() { _state.update { it.copy(deleteId = null) } }

    fun deleteIncome(id: String) {
        viewModelScope.launch {
            incomeRepository.deleteIncome(id)
            hideDelete()
        }
    }

    // --- Calculator ---
    fun showCalcDialog() {
        // Opening the calculator clears all inputs and the previous result, so each calculation
        // starts from blank fields.
        _state.update {
            it.copy(
                showCalcDialog = true,
                calcDays = "",
                calcExtras = "",
                calcBonus = "",
                calcResult = null
            )
        }
    }

    fun hideCalcDialog() { _state.update { it.copy(showCalcDialog = false) } }

    fun updateCalcDays(v: String) { _state.update { it.copy(calcDays = v) } }
    fun updateCalcExtras(v: String) { _state.update { it.copy(calcExtras = v) } }
    fun updateCalcBonus(v: String) { _state.update { it.copy(calcBonus = v) } }

    fun calculate() {
        val s = _state.value
        // Blank or non-numeric input counts as zero; days and extras must be whole numbers, so
        // "1.5" also becomes 0, while bonus accepts decimals.
        val days = s.calcDays.toIntOrNull() ?: 0
        val extras = s.calcExtras.toIntOrNull() ?: 0
        val bonus = s.calcBonus.toDoubleOrNull() ?: 0.0

        // The result is a map keyed by step name, and any key missing from it shows as 0.0 in the
        // CalcResult.
        val result = formulaPrefs.calculateNetPay(days, extras, bonus)
        _state.update {
            it.copy(
                calcResult = CalcResult(
                    gross = result["gross"] ?: 0.0,
                    afterFee = result["afterFee"] ?: 0.0,
                    vat = result["vat"] ?: 0.0,
                    afterVat = result["afterVat"] ?: 0.0,
                    deduction = result["deduction"] ?: 0.0,
                    afterDeduction = result["afterDeduction"] ?: 0.0,
                    incomeTax = result["incomeTax"] ?: 0.0,
                    net = result["net"] ?: 0.0
                )
            )
        }
    }
}

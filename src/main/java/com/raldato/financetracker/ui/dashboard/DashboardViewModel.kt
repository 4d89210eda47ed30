/*
 * Builds the dashboard screen's state from five repository flows and holds it in one StateFlow for
 * the UI to observe. At creation, two coroutines start in viewModelScope: one rebuilds the whole
 * state each time any source flow emits, and one refreshes only the currency symbol. Dialog
 * visibility is stored in the same state, and saving a budget writes through the repository before
 * closing the dialog.
 */
package com.raldato.financetracker.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldato.financetracker.auth.data.SecureStorage
import com.raldato.financetracker.data.local.FormulaPrefs
import com.raldato.financetracker.data.repository.BillRepository
import com.raldato.financetracker.data.repository.BudgetRepository
import com.raldato.financetracker.data.repository.IncomeRepository
import com.raldato.financetracker.data.repository.WorkLogRepository
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val billRepository: BillRepository,
    private val budgetRepository: BudgetRepository,
    private val incomeRepository: IncomeRepository,
    private val workLogRepository: WorkLogRepository,
    private val secureStorage: SecureStorage,
    private val formulaPrefs: FormulaPrefs
) : ViewModel() {

    private val _state = MutableStateFlow(DashboardState())
    val state: StateFlow<DashboardState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            val today = LocalDate.now()
            // Four-digit year, dash, two-digit month; this is the key used to look up the month's
            // income.
            val ym = today.format(DateTimeFormatter.ofPattern("yyyy-MM"))
            // Turns an enum name such as MARCH into "March" and appends the year.
            val monthLabel = today.month.name.lowercase()
                .replaceFirstChar { it.uppercase() } + " ${today.year}"
            // Read once at startup, so a later name change is not picked up; a missing name
            // becomes an empty string.
            val firstName = secureStorage.getUserFirstName() ?: ""

            // combine emits nothing until every one of the five flows has emitted at least once.
            combine(
                billRepository.getUnpaidBills(),
                billRepository.getTotalPaidForMonthFlow(today.year, today.monthValue),
                budgetRepository.getBudget(),
                incomeRepository.getIncomeForMonth(ym),
                workLogRepository.getAllWeeks()
            ) { bills, totalPaid, budget, incomeList, weeks ->
                val upcoming = bills.filter {
                    // LocalDate.of throws if the stored day, month and year do not form a real
                    // date.
                    val d = LocalDate.of(it.dueYear, it.dueMonth, it.dueDay)
                    // Both ends are inclusive, so the window covers today plus the next seven
                    // days.
                    !d.isBefore(today) && !d.isAfter(today.plusDays(7))
                }
                val overdue = bills.filter {
                    // Overdue bills never overlap upcoming ones; bills due more than a week ahead
                    // are in neither list but still count toward unpaidThisMonth.
                    LocalDate.of(it.dueYear, it.dueMonth, it.dueDay).isBefore(today)
                }
                // A missing budget counts as zero.
                val budgetAmount = budget?.amount ?: 0.0
                // A budget of zero or less is shown as null with 0 percent, which also avoids
                // dividing by zero; 300 paid against 1200 gives 25, and overspending goes past
                // 100.
                DashboardState(
                    firstName = firstName,
                    monthLabel = monthLabel,
                    currencySymbol = formulaPrefs.currencySymbol,
                    upcomingBills = upcoming,
                    upcomingTotal = upcoming.sumOf { it.amount },
                    overdueBills = overdue,
                    overdueTotal = overdue.sumOf { it.amount },
                    totalPaid = totalPaid,
                    budget = if (budgetAmount > 0.0) budgetAmount else null,
                    budgetPercent = if (budgetAmount > 0.0) (totalPaid / budgetAmount * 100).toFloat() else 0f,
                    monthlyIncome = incomeList.sumOf { it.amount },
                    latestNet = weeks.firstOrNull()?.net,
                    unpaidThisMonth = bills.filter { it.dueMonth == today.monthValue && it.dueYear == today.year }.sumOf { it.amount }
                )
            }.collect { _state.value = it }
        }
        viewModelScope.launch {
            // The emitted value is ignored; the symbol is read again from formulaPrefs.
            formulaPrefs.selectedCurrencyFlow.collect {
                _state.update { s -> s.copy(currencySymbol = formulaPrefs.currencySymbol) }
            }
        }
    }

    fun showBudgetDialog() = _state.update { it.copy(showBudgetDialog = true) }
    fun hideBudgetDialog() = _state.update { it.copy(showBudgetDialog = false) }
    fun setBudget(amount: Double) {
        viewModelScope.launch {
            // The new amount reaches the screen through the getBudget flow rather than being set
            // here directly.
            budgetRepository.setBudget(amount)
            hideBudgetDialog()
        }
    }
}

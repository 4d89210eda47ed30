/*
 * Keeps the budget screen's state in a StateFlow. On creation it collects the stored budget, and
 * for each emitted value it reads this month's paid total and the currency symbol into the state.
 * The dialog methods toggle a flag, and setBudget saves an amount and then closes the dialog.
 */
package com.raldato.financetracker.ui.budget

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldato.financetracker.data.local.FormulaPrefs
import com.raldato.financetracker.data.repository.BillRepository
import com.raldato.financetracker.data.repository.BudgetRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BudgetViewModel @Inject constructor(
    private val budgetRepository: BudgetRepository,
    private val billRepository: BillRepository,
    private val formulaPrefs: FormulaPrefs,
) : ViewModel() {

    private val _state = MutableStateFlow(BudgetState())
    val state: StateFlow<BudgetState> = _state.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // The date is fixed when the coroutine starts, so later emissions still total the
            // month that was current then, such as March even after April begins.
            val today = LocalDate.now()
            budgetRepository.getBudget().collect { budget ->
                val spent = billRepository.getTotalPaidForMonth(today.year, today.monthValue)
                // copy keeps showSetDialog as it is, so a new emission neither opens nor closes
                // the dialog.
                _state.update {
                    it.copy(
                        budget = budget?.amount,
                        spentThisMonth = spent,
                        currencySymbol = formulaPrefs.currencySymbol,
                    )
                }
            }
        }
    }

    fun showSetDialog() = _state.update { it.copy(showSetDialog = true) }
    fun hideSetDialog() = _state.update { it.copy(showSetDialog = false) }

    fun setBudget(amount: Double) {
        viewModelScope.launch {
            budgetRepository.setBudget(amount)
            // Runs only after the save call returns, so the dialog stays open while the save is in
            // progress.
            hideSetDialog()
        }
    }
}

/*
 * Holds one snapshot of the filter values and their change callbacks, and passes them unchanged to
 * FilterPanel when invoked from a composable context.
 */
package com.raldato.financetracker.ui.invoice

import androidx.compose.runtime.Composable
import java.time.LocalDate

// Runs FilterPanel again with the captured arguments when its scope is recomposed.
internal class FilterPanelLambda(
    private val searchQuery: String,
    private val onSearchQueryChange: (String) -> Unit,
    private val startDate: LocalDate?,
    private val endDate: LocalDate?,
    private val onDateRangeChange: (LocalDate?, LocalDate?) -> Unit,
    private val dateFilterType: DateFilterType,
    private val onDateFilterTypeChange: (DateFilterType) -> Unit,
    private val minAmount: Double?,
    private val maxAmount: Double?,
    private val onAmountRangeChange: (Double?, Double?) -> Unit,
    private val showOverdueOnly: Boolean,
    private val onShowOverdueOnlyChange: (Boolean) -> Unit,
    private val onClearFilters: () -> Unit,
    private val onToggleFilters: () -> Unit,
) {
  @Composable
  operator fun invoke() {
    // Arguments go by position, so their order must match FilterPanel's parameter list; swapping
    // the two dates or the two amounts, which share a type, would still compile.
    FilterPanel(searchQuery, onSearchQueryChange, startDate, endDate,
        onDateRangeChange, dateFilterType, onDateFilterTypeChange, minAmount, maxAmount,
        onAmountRangeChange, showOverdueOnly, onShowOverdueOnlyChange, onClearFilters,
        onToggleFilters)
  }
}

/*
 * Wraps the view model's clearFilters call as a no-argument function value.
 */
package com.raldato.financetracker.ui.invoice

internal class ClearFiltersHandler(
  private val viewModel: InvoiceViewModel,
) : () -> Unit {
  override operator fun invoke() {
    viewModel.clearFilters()
  }
}

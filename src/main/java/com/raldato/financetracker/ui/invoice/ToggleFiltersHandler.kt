/*
 * Wraps the view model's toggleFilters call as a no-argument function value.
 */
package com.raldato.financetracker.ui.invoice

internal class ToggleFiltersHandler(
  private val viewModel: InvoiceViewModel,
) : () -> Unit {
  override operator fun invoke() {
    viewModel.toggleFilters()
  }
}

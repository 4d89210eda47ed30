/*
 * Passes a filter string unchanged to the view model's setFilter.
 */
package com.raldato.financetracker.ui.invoice

internal class SetFilterHandler(
  private val viewModel: InvoiceViewModel,
) : (String) -> Unit {
  override operator fun invoke(filter: String) {
    viewModel.setFilter(filter)
  }
}

/*
 * Forwards the overdue-only switch value to the view model as a one-argument function value.
 */
package com.raldato.financetracker.ui.invoice

internal class SetShowOverdueOnlyHandler(
  private val viewModel: InvoiceViewModel,
) : (Boolean) -> Unit {
  override operator fun invoke(overdueOnly: Boolean) {
    viewModel.setShowOverdueOnly(overdueOnly)
  }
}

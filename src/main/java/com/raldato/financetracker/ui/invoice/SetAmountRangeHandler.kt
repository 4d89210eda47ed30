/*
 * Adapts the view model's setAmountRange to a two-argument function value, where either bound may
 * be null.
 */
package com.raldato.financetracker.ui.invoice

internal class SetAmountRangeHandler(
  private val viewModel: InvoiceViewModel,
) : (Double?, Double?) -> Unit {
  override operator fun invoke(min: Double?, max: Double?) {
    viewModel.setAmountRange(min, max)
  }
}

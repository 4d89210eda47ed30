/*
 * Exposes the view model's setDateFilterType as a function value taking one DateFilterType.
 */
package com.raldato.financetracker.ui.invoice

internal class SetDateFilterTypeHandler(
  private val viewModel: InvoiceViewModel,
) : (DateFilterType) -> Unit {
  override operator fun invoke(type: DateFilterType) {
    viewModel.setDateFilterType(type)
  }
}

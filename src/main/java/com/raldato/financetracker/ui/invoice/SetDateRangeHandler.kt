/*
 * Forwards a start date and an end date, either of which may be null, unchanged to the view
 * model's setDateRange.
 */
package com.raldato.financetracker.ui.invoice

import java.time.LocalDate

internal class SetDateRangeHandler(
  private val viewModel: InvoiceViewModel,
) : (LocalDate?, LocalDate?) -> Unit {
  override operator fun invoke(start: LocalDate?, end: LocalDate?) {
    viewModel.setDateRange(start, end)
  }
}

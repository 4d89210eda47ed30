/*
 * Forwards each search query string unchanged to the view model's setSearchQuery.
 */
package com.raldato.financetracker.ui.invoice

internal class SetSearchQueryHandler(
  private val viewModel: InvoiceViewModel,
) : (String) -> Unit {
  override operator fun invoke(query: String) {
    viewModel.setSearchQuery(query)
  }
}

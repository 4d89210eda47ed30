/*
 * Resets the invoice creation state once, then flags it so later calls keep entered data.
 */
package com.raldato.financetracker.ui.navigation

import com.raldato.financetracker.ui.invoice.InvoiceViewModel

internal suspend fun loadInitialItemsIfNeeded(vm: InvoiceViewModel) {
    if (!vm.createState.value.initialItemsLoaded) {
        vm.resetCreateState()
        vm.markInitialItemsLoaded()
    }
}

package com.raldato.financetracker.ui.navigation

import androidx.navigation.NavBackStackEntry
import com.raldato.financetracker.ui.invoice.InvoiceViewModel
import kotlinx.coroutines.delay

/** True once when the screen of [backStackEntry] comes back into view from the address book it opened. */
internal fun returnsFromAddressBook(backStackEntry: NavBackStackEntry) =
    backStackEntry.savedStateHandle.remove<Boolean>("navigatingToAddressBook") == true

internal suspend fun loadSelectedClient(backStackEntry: NavBackStackEntry, vm: InvoiceViewModel) {
    delay(50)
    backStackEntry.savedStateHandle.get<String>("selectedClientId")?.let { clientId ->
        vm.loadClientById(clientId)
        // Removing the id after use keeps one address book pick from loading the client twice.
        backStackEntry.savedStateHandle.remove<String>("selectedClientId")
    }
}

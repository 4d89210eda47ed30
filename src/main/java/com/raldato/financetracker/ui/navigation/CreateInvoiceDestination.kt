/*
 * Shows the create-invoice screen with an InvoiceViewModel shared with the invoices entry. One
 * effect resets the form unless it is already marked loaded. Another applies a client id that the
 * address book leaves in this entry's saved state. Opening the address book first sets a
 * saved-state flag.
 */
package com.raldato.financetracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.raldato.financetracker.ui.invoice.CreateInvoiceScreen
import com.raldato.financetracker.ui.invoice.InvoiceViewModel

internal class CreateInvoiceDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The view model is scoped to the invoices entry so it is shared with that screen
        val parentEntry = navController.getBackStackEntry(Screen.Invoices.route)
        val vm: InvoiceViewModel = hiltViewModel(parentEntry)
        val isInitial = vm.createState.value.initialItemsLoaded
        LaunchedEffect(isInitial) { loadInitialItemsIfNeeded(vm) }

        LaunchedEffect(backStackEntry) {
            loadSelectedClient(backStackEntry, vm)
        }
        CreateInvoiceScreen(
            viewModel = vm,
            onNavigateBack = { navController.popBackStack() },
            onSuccess = { invoiceId ->
                navController.popBackStack()
                navController.navigate(Screen.InvoiceDetail.createRoute(invoiceId))
            },
            onNavigateToAddressBook = {
                backStackEntry.savedStateHandle["navigatingToAddressBook"] = true
                navController.navigate(Screen.AddressBook.createRoute("create_invoice"))
            }
        )
    }
}

package com.raldato.financetracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.raldato.financetracker.ui.invoice.CreateInvoiceScreen
import com.raldato.financetracker.ui.invoice.InvoiceViewModel
import kotlinx.coroutines.delay

fun EditInvoiceRoute(
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    composable@{ backStackEntry ->
        val arguments = backStackEntry.arguments ?: return@composable
        val invoiceId = arguments.getString("invoiceId") ?: return@composable

        // The view model is shared with the invoices list entry
        val parentBackStackEntry = navController.getBackStackEntry(Screen.Invoices.route)
        // getBackStackEntry throws if the invoices route is not on the back stack, so this screen
        // must be opened from there.
        val vm: InvoiceViewModel = hiltViewModel(parentBackStackEntry)

        LaunchedEffect(invoiceId) {
            // Back from the address book, the form is kept and takes the client picked there.
            if (!returnsFromAddressBook(backStackEntry)) {
                // Reset runs before the load so leftover create state cannot overwrite the loaded
                // invoice.
                vm.resetCreateState()
                delay(50)
                vm.loadInvoiceForEditing(invoiceId)
            }
            loadSelectedClient(backStackEntry, vm)
        }

        CreateInvoiceScreen(
            viewModel = vm,
            onNavigateBack = { navController.popBackStack() },
            onSuccess = { id ->
                // The editor and the detail it was opened from both go, so back leads to the list.
                navController.popBackStack(Screen.InvoiceDetail.route, inclusive = true)
                navController.navigate(Screen.InvoiceDetail.createRoute(id))
            },
            onNavigateToAddressBook = {
                backStackEntry.savedStateHandle["navigatingToAddressBook"] = true
                navController.navigate(Screen.AddressBook.createRoute("create_invoice"))
            }
        )
    }

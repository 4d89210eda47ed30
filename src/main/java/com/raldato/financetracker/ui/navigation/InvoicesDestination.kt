/*
 * Shows the invoice list and maps its three navigation callbacks to routes on the
 * NavHostController: creating an invoice, opening one invoice's detail by id, and the address
 * book.
 */
package com.raldato.financetracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.raldato.financetracker.ui.invoice.InvoiceViewModel
import com.raldato.financetracker.ui.invoice.InvoicesScreen

class InvoicesDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val vm = hiltViewModel<InvoiceViewModel>()
        // The address book opens with "create_invoice" as its caller argument. A client picked
        // there is written to this entry's saved state under "selectedClientId".
        InvoicesScreen(
            viewModel = vm,
            onNavigateToCreate = { navController.navigate(Screen.CreateInvoice.route) },
            onNavigateToDetail = { id -> navController.navigate(Screen.InvoiceDetail.createRoute(id)) },
            onNavigateToAddressBook = { navController.navigate(Screen.AddressBook.createRoute("create_invoice")) },
        )
    }
}

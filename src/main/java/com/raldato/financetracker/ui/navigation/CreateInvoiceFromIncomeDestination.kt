package com.raldato.financetracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.raldato.financetracker.ui.invoice.CreateInvoiceScreen
import com.raldato.financetracker.ui.invoice.InvoiceViewModel
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class CreateInvoiceFromIncomeDestination(private val navController: NavHostController) {
    
    @Composable
    fun Content(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Extract URL-encoded items from navigation arguments; undecodable input yields an empty string
        val itemsBase64Raw = backStackEntry.arguments?.getString("items") ?: ""
        // URLDecoder throws IllegalArgumentException on a malformed percent escape, such as a
        // trailing "%" or "%zz".
        val itemsBase64Decoded = try {
            URLDecoder.decode(itemsBase64Raw, StandardCharsets.UTF_8.toString())
        } catch (e: Exception) {
            ""
        }

        // This throws IllegalArgumentException if the Invoices route is not on the back stack.
        // Scoping to that entry shares one InvoiceViewModel with the invoices screen.
        val invoiceEntry = navController.getBackStackEntry(Screen.Invoices.route)
        val viewModel: InvoiceViewModel = hiltViewModel(invoiceEntry)
        
        // The Unit key runs the load once per entry into composition, not on every recomposition.
        // Back from the address book, the form is kept and takes the client picked there.
        LaunchedEffect(Unit) {
            if (!returnsFromAddressBook(backStackEntry)) loadItemsFromEncodedString(viewModel, itemsBase64Decoded)
            loadSelectedClient(backStackEntry, viewModel)
        }
        
        CreateInvoiceScreen(
            viewModel = viewModel,
            onNavigateBack = { navController.popBackStack() },
            onSuccess = { invoiceId ->
                navController.popBackStack()
                navController.navigate(Screen.InvoiceDetail.createRoute(invoiceId))
            },
            onNavigateToAddressBook = {
                backStackEntry.savedStateHandle["navigatingToAddressBook"] = true
                navController.navigate(Screen.AddressBook.createRoute("create_from_income"))
            }
        )
    }
}

package com.raldato.financetracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.raldato.financetracker.ui.invoice.CreateInvoiceScreen
import com.raldato.financetracker.ui.invoice.InvoiceViewModel

class CreateInvoiceFromWorkLogDestination(private val navController: NavHostController) {

    @Composable
    fun Content(
        animatedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Without a workLogId, nothing is composed.
        val workLogId = backStackEntry.arguments?.getString("workLogId") ?: return
        val owner = LocalViewModelStoreOwner.current
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val invoiceViewModel: InvoiceViewModel = hiltViewModel(viewModelStoreOwner = owner)

        // This is keyed on workLogId, so it reruns only when the id changes. The reset comes first
        // so earlier form state cannot mix with the loaded work log. Back from the address book,
        // the form is kept.
        LaunchedEffect(workLogId) {
            if (returnsFromAddressBook(backStackEntry)) return@LaunchedEffect
            invoiceViewModel.resetCreateState()
            invoiceViewModel.loadWorkLogForInvoice(workLogId)
            invoiceViewModel.markInitialItemsLoaded()
        }

        // Check for client selection from AddressBook when returning
        LaunchedEffect(backStackEntry) {
            loadSelectedClient(backStackEntry, invoiceViewModel)
        }

        CreateInvoiceScreen(
            viewModel = invoiceViewModel,
            onNavigateBack = { navController.popBackStack() },
            onSuccess = { invoiceId ->
                navController.popBackStack()
                navController.navigate(Screen.InvoiceDetail.createRoute(invoiceId))
            },
            onNavigateToAddressBook = {
                backStackEntry.savedStateHandle.set("navigatingToAddressBook", true)
                navController.navigate(Screen.AddressBook.createRoute("create_invoice"))
            }
        )
    }
}

/*
 * Renders the address book as a navigation destination and wires the screen's callbacks to the
 * NavHostController. Picking a client returns its id to the calling entry through that entry's
 * saved state and then pops back. Adding or viewing a client pushes the edit-client route.
 */
package com.raldato.financetracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.raldato.financetracker.data.local.entity.ClientEntity
import com.raldato.financetracker.ui.invoice.AddressBookScreen
import com.raldato.financetracker.ui.invoice.InvoiceViewModel

class AddressBookDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val vm = hiltViewModel<InvoiceViewModel>()
        val caller = backStackEntry.arguments?.getString("caller")
        // The id must be written to previousBackStackEntry before popBackStack, because after the
        // pop that property points at a different entry. If there is no previous entry, the safe
        // calls skip the write and the screen only pops.
        AddressBookScreen(
            viewModel = vm,
            onNavigateBack = { navController.popBackStack() },
            onSelectClientFrom = { client: ClientEntity ->
                // Hand the chosen client back to the calling screen
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "selectedClientId",
                    client.id,
                )
                navController.popBackStack()
            },
            onSelectClientFromDetail = { navController.popBackStack() },
            onEditClient = { navController.navigate(Screen.EditClient.createRoute(null)) },
            onViewDetail = { client: ClientEntity ->
                navController.navigate(Screen.EditClient.createRoute(client.id))
            },
            onNavigateToDashboard = { },
        )
    }
}

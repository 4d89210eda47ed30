/*
 * Opens the client editor for the route's clientId argument and pops back when the screen
 * finishes.
 */
package com.raldato.financetracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.raldato.financetracker.ui.invoice.EditClientScreen
import com.raldato.financetracker.ui.invoice.InvoiceViewModel

class EditClientDestination(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The literal "new" means a new client and becomes null, as does a missing argument; any
        // other string, such as "42", passes through unchanged.
        val clientId = backStackEntry.arguments?.getString("clientId")?.takeIf { it != "new" }
        val vm = hiltViewModel<InvoiceViewModel>()
        EditClientScreen(
            clientId = clientId,
            viewModel = vm,
            onNavigateBack = { navController.popBackStack() },
        )
    }
}

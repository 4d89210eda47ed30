/*
 * Returns the composable content for the invoice detail destination, which reads the invoiceId
 * argument and shows InvoiceDetailScreen with back, edit and delete wired to the navigation
 * controller.
 */
package com.raldato.financetracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.raldato.financetracker.data.local.FormulaPrefs
import com.raldato.financetracker.ui.invoice.InvoiceDetailScreen
import com.raldato.financetracker.ui.invoice.InvoiceViewModel

fun InvoiceDetailRoute(
    navController: NavHostController,
    formulaPrefs: FormulaPrefs
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    composable@{ backStackEntry ->
        val arguments = backStackEntry.arguments ?: return@composable
        // With no arguments or no invoiceId the destination draws nothing.
        val invoiceId = arguments.getString("invoiceId") ?: return@composable
        // Scoped to this back stack entry, unlike the edit route, which shares the view model of
        // the invoices list entry.
        val vm: InvoiceViewModel = hiltViewModel()
        // Edit stays above this detail, so a successful edit pops the detail inclusively and opens
        // a fresh one.
        InvoiceDetailScreen(
            invoiceId   = invoiceId,
            vm          = vm,
            formulaPrefs = formulaPrefs,
            onBack      = { navController.popBackStack() },
            onEdit      = { id -> navController.navigate(Screen.EditInvoice.createRoute(id)) },
            onDeleted   = { navController.popBackStack() }
        )
    }

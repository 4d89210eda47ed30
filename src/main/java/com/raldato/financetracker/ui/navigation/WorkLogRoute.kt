/*
 * Supplies the work log destination. It gets its view model from Hilt and turns the screen's
 * generate-invoice request into navigation to the invoice creation route for that log.
 */
package com.raldato.financetracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.raldato.financetracker.ui.worklog.WorkLogScreen
import com.raldato.financetracker.ui.worklog.WorkLogViewModel

/**
 * The work log id goes to createRoute, which builds the destination path. The lambda is remembered
 * per navController, so the screen receives the same callback on each recomposition.
 */
internal fun workLogRoute(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val vm: WorkLogViewModel = hiltViewModel()
    val onCreateInvoice = remember(navController) {
        { workLogId: String -> navController.navigate(Screen.CreateInvoiceFromWorkLog.createRoute(workLogId)); Unit }
    }
    WorkLogScreen(viewModel = vm, onGenerateInvoice = onCreateInvoice)
}

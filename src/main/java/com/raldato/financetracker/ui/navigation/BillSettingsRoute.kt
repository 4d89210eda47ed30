/*
 * Supplies the content for the bill settings destination, giving its screen a back action and a
 * way onward to invoice settings.
 */
package com.raldato.financetracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.raldato.financetracker.ui.settings.BillSettingsScreen

/**
 * The callbacks are remembered per navController, so recompositions pass the same lambdas. The
 * trailing Unit discards popBackStack's Boolean result.
 */
internal fun billSettingsRoute(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    val onInvoiceSettings = remember(navController) {
        { navController.navigate(Screen.InvoiceSettingsNav.route); Unit }
    }
    BillSettingsScreen(onBack = onBack, onNavigateToInvoiceSettings = onInvoiceSettings)
}

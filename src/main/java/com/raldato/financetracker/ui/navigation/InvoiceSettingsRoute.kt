/*
 * Supplies the content for the invoice settings destination, passing the caller's FormulaPrefs
 * straight to the screen along with a back action.
 */
package com.raldato.financetracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.raldato.financetracker.data.local.FormulaPrefs
import com.raldato.financetracker.ui.invoice.InvoiceSettingsScreen

/**
 * formulaPrefs is captured when the route is built, so every composition of this destination uses
 * that same instance.
 */
internal fun invoiceSettingsRoute(
    formulaPrefs: FormulaPrefs,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    InvoiceSettingsScreen(formulaPrefs = formulaPrefs, onBack = onBack)
}

/*
 * Supplies the content for the formula settings destination, whose only navigation is a return to
 * the previous entry.
 */
package com.raldato.financetracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.raldato.financetracker.ui.settings.FormulaSettingsScreen

/**
 * The back lambda ends in Unit so that its type is () -> Unit, even though popBackStack returns a
 * Boolean.
 */
internal fun formulaSettingsRoute(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val onBack = remember(navController) { { navController.popBackStack(); Unit } }
    FormulaSettingsScreen(onBack = onBack)
}

/*
 * Supplies the settings hub destination. It resolves its view model through Hilt and turns each of
 * four menu entries into a navigation to the matching route, while logout is passed through from
 * the caller unchanged.
 */
package com.raldato.financetracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.raldato.financetracker.ui.settings.SettingsScreen
import com.raldato.financetracker.ui.settings.SettingsViewModel

/**
 * By default hiltViewModel() is scoped to the current back stack entry, so the same
 * SettingsViewModel survives recomposition while this destination stays on the stack. The navigate
 * lambdas are remembered against navController so that they stay stable.
 */
internal fun settingsRoute(
    navController: NavHostController,
    onLogout: () -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val vm: SettingsViewModel = hiltViewModel()
    val onFormulaSettings = remember(navController) {
        { navController.navigate(Screen.FormulaSettings.route); Unit }
    }
    val onBillSettings = remember(navController) {
        { navController.navigate(Screen.BillSettings.route); Unit }
    }
    val onReminderSettings = remember(navController) {
        { navController.navigate(Screen.ReminderSettings.route); Unit }
    }
    val onInvoiceSettings = remember(navController) {
        { navController.navigate(Screen.InvoiceSettingsNav.route); Unit }
    }
    SettingsScreen(
        viewModel = vm,
        onFormulaSettings = onFormulaSettings,
        onBillSettings = onBillSettings,
        onReminderSettings = onReminderSettings,
        onInvoiceSettings = onInvoiceSettings,
        onLogout = onLogout,
    )
}

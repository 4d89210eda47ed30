/*
 * Shows the reminder settings screen as a navigation destination. The screen gets only a back
 * callback, which pops the current entry off the controller's back stack.
 */
package com.raldato.financetracker.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.raldato.financetracker.ui.notifications.ReminderSettingsScreen

internal class ReminderSettingsDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ReminderSettingsScreen(
            onNavigateBack = { navController.popBackStack() }
        )
    }
}

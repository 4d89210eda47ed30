package com.raldato.financetracker.ui.settings

import android.net.Uri

/**
 * Immutable UI state for the Settings screen.
 *
 * @property isDarkMode      `true` when the user prefers the dark colour scheme.
 * @property weekStartDay    Day the budget week begins.
 * @property selectedCurrency Currency code, e.g. `"GBP"`.
 * @property exportReady     Non-null when an export has completed and the file
 *                           [Uri] is ready to be shared.
 * @property pullSyncStatus  Status of the manual pull sync.
 * @property syncStatus      Outcome of the most recent push sync operation.
 * @property syncError       Error message to display for a failed sync, if any.
 * @property loggedOut       `true` after the user has signed out.
 */
data class SettingsState(
    val isDarkMode: Boolean = false,
    val weekStartDay: Int = 1,
    val selectedCurrency: String = "GBP",
    val exportReady: Uri? = null,
    val syncStatus: SyncStatus = SyncStatus.Idle,
    val syncError: String? = null,
    val loggedOut: Boolean = false,
    val pullSyncStatus: SyncStatus = SyncStatus.Idle
)

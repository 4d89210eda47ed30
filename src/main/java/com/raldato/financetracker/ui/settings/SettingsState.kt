package com.raldato.financetracker.ui.settings

import android.net.Uri

/**
 * Immutable UI state for the Settings screen.
 *
 * @property isDarkMode      `true` when the user prefers the dark colour scheme.
 * @property weekStartDay    Day the budget week begins.
 * @property currency        Currency code, e.g. `"GBP"`.
 * @property exportReady     Non-null when an export has completed and the file
 *                           [Uri] is ready to be shared.
 * @property pullStatus      Status of the manual pull sync.
 * @property pushStatus      Outcome of the most recent push sync operation.
 * @property pushError       Error message to display for a failed sync, if any.
 * @property loggedOut       `true` after the user has signed out.
 */
data class SettingsState(
    val isDarkMode: Boolean = false,
    val weekStartDay: Int = 1,
    val currency: String = "GBP",
    val exportReady: Uri? = null,
    val pushStatus: SyncStatus = SyncStatus.Idle,
    val pushError: String? = null,
    val loggedOut: Boolean = false,
    val pullStatus: SyncStatus = SyncStatus.Idle
)

/*
 * Shows "Save failed:" followed by the failure's message; a result with no exception or no message
 * prints null there.
 */
package com.raldato.financetracker.ui.bills

import androidx.compose.material3.SnackbarHostState

class SaveFailedSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val result: Result<*>
) {
    suspend operator fun invoke() {
        snackbarHostState.showSnackbar(
            "Save failed: ${result.exceptionOrNull()?.message}"
        )
    }
}

/*
 * Shows a "Saved to Downloads" snackbar after a CSV save, suspending until it closes.
 */
package com.raldato.financetracker.ui.bills

import androidx.compose.material3.SnackbarHostState

class SavedToDownloadsSnackbar(private val snackbarHostState: SnackbarHostState) {
    suspend operator fun invoke() {
        snackbarHostState.showSnackbar("Saved to Downloads")
    }
}

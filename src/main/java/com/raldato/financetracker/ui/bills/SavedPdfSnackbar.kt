/*
 * Shows a "Saved to Downloads" snackbar after a PDF copy, suspending until it closes.
 */
package com.raldato.financetracker.ui.bills

import androidx.compose.material3.SnackbarHostState

class SavedPdfSnackbar(private val snackbarHostState: SnackbarHostState) {
    suspend operator fun invoke() {
        snackbarHostState.showSnackbar("Saved to Downloads")
    }
}

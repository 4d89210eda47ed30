package com.raldato.financetracker.ui.settings

/**
 * Enum representing the lifecycle status of a sync operation.
 */
enum class SyncStatus {
    /** No sync has been triggered, or state was reset. */
    Idle,

    /** A sync operation is in progress. */
    Syncing,

    /** Last sync completed successfully. */
    Success,

    /** Last sync failed. */
    Error
}

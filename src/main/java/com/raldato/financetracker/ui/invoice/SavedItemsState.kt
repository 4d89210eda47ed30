/*
 * Immutable snapshot of the saved-items list and whether it is loading.
 */
package com.raldato.financetracker.ui.invoice

import com.raldato.financetracker.data.local.entity.SavedItemEntity

data class SavedItemsState(
    val savedItems: List<SavedItemEntity> = emptyList(),
    val isLoading: Boolean = false
)

/*
 * Immutable client list, search text and loading flag, which default to empty and not loading.
 */
package com.raldato.financetracker.ui.invoice

import com.raldato.financetracker.data.local.entity.ClientEntity

data class AddressBookState(
    val clients: List<ClientEntity> = emptyList(),
    val searchQuery: String = "",
    val isLoading: Boolean = false
)

package com.raldato.financetracker.ui.invoice

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.raldato.financetracker.data.local.entity.ClientEntity

/**
 * The saved clients, searchable by name or company. Tapping a client picks it for the screen that
 * opened the address book; each has edit and delete, and new ones are added from here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddressBookScreen(
    viewModel: InvoiceViewModel,
    onNavigateBack: () -> Unit,
    onSelectClientFrom: (ClientEntity) -> Unit,
    onSelectClientFromDetail: () -> Unit,
    onEditClient: () -> Unit,
    onViewDetail: (ClientEntity) -> Unit,
    onNavigateToDashboard: () -> Unit,
) {
    val allClients by viewModel.clients.collectAsState()
    val state by viewModel.addressBookState.collectAsState()
    val shown = if (state.searchQuery.isBlank()) allClients else state.clients
    var deleting by remember { mutableStateOf<ClientEntity?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Address book") },
                navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } }
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = onEditClient) { Icon(Icons.Default.Add, contentDescription = "Add client") }
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = state.searchQuery, onValueChange = { viewModel.searchClients(it) },
                label = { Text("Search clients") }, singleLine = true, modifier = Modifier.fillMaxWidth()
            )
            if (shown.isEmpty()) Text("No clients")
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(shown, key = { it.id }) { client ->
                    Card(Modifier.fillMaxWidth().clickable { onSelectClientFrom(client) }) {
                        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(client.name, fontWeight = FontWeight.Bold)
                                listOfNotNull(client.companyName, client.email).filter { it.isNotBlank() }.forEach {
                                    Text(it, style = MaterialTheme.typography.bodySmall)
                                }
                            }
                            IconButton(onClick = { onViewDetail(client) }) { Icon(Icons.Default.Edit, contentDescription = "Edit ${client.name}") }
                            IconButton(onClick = { deleting = client }) { Icon(Icons.Default.Delete, contentDescription = "Delete ${client.name}") }
                        }
                    }
                }
            }
        }
    }

    deleting?.let { client ->
        AlertDialog(
            onDismissRequest = { deleting = null },
            title = { Text("Delete ${client.name}?") },
            confirmButton = { TextButton(onClick = { viewModel.deleteClient(client.id); deleting = null }) { Text("Delete") } },
            dismissButton = { TextButton(onClick = { deleting = null }) { Text("Cancel") } }
        )
    }
}

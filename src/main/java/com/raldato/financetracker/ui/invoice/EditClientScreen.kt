package com.raldato.financetracker.ui.invoice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.raldato.financetracker.data.local.entity.ClientEntity
import java.time.Instant
import java.util.UUID

/** Adds a client (null [clientId]) or edits a saved one; blank optional fields are stored as null. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditClientScreen(
    clientId: String?,
    viewModel: InvoiceViewModel,
    onNavigateBack: () -> Unit,
) {
    val clients by viewModel.clients.collectAsState()
    val existing = clients.firstOrNull { it.id == clientId }
    // The form fills once the client has loaded.
    val fields = remember(existing?.id) {
        listOf(existing?.name, existing?.companyName, existing?.address, existing?.vatNumber, existing?.email, existing?.phone, existing?.poNumber)
            .map { mutableStateOf(it ?: "") }
    }
    val labels = listOf("Name", "Company", "Address", "VAT number", "Email", "Phone", "PO number")

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (clientId == null) "New client" else "Edit client") },
                navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") } }
            )
        }
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            fields.forEachIndexed { i, field ->
                var value by field
                OutlinedTextField(value = value, onValueChange = { value = it }, label = { Text(labels[i]) }, singleLine = true, modifier = Modifier.fillMaxWidth())
            }
            Button(
                onClick = {
                    val v = fields.map { it.value.trim().takeIf { text -> text.isNotBlank() } }
                    viewModel.saveClient(
                        ClientEntity(
                            id = clientId ?: UUID.randomUUID().toString(),
                            name = v[0] ?: "",
                            companyName = v[1], address = v[2], vatNumber = v[3], email = v[4], phone = v[5], poNumber = v[6],
                            createdAt = existing?.createdAt ?: Instant.now().toString()
                        )
                    )
                    onNavigateBack()
                },
                enabled = fields[0].value.isNotBlank(),
                modifier = Modifier.fillMaxWidth()
            ) { Text("Save client") }
        }
    }
}

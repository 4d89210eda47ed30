/*
 * Provides the shared layout and text field of the sign-in screens. Each screen passes its fields
 * and buttons as content, along with its latest error string, which is shown in red below them.
 */
package com.raldato.financetracker.auth.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * The frame of every sign-in screen: a top bar (with Back when [onBack] is given), the form, and
 * the server's refusal under it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AuthForm(
    title: String,
    onBack: (() -> Unit)? = null,
    error: String? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // The Scaffold's padding keeps the column clear of the top bar. The 24 dp padding comes after
    // verticalScroll, so it scrolls with the content rather than framing a fixed edge.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    if (onBack != null) {
                        // Back appears only when onBack is non-null; the confirmation and error
                        // screens pass none.
                        IconButton(onClick = onBack) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                        }
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The error is drawn inside the same scrolling column, right after the content, so it
            // scrolls with the form.
            content()
            if (error != null) {
                Text(error, color = MaterialTheme.colorScheme.error)
            }
        }
    }
}

/** A one-line form field; a password field hides what is typed. */
@Composable
internal fun AuthField(label: String, value: String, onValueChange: (String) -> Unit, password: Boolean = false) {
    // Every field that is not a password gets the email keyboard, the first-name field included.
    // singleLine keeps Enter from adding a line.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (password) KeyboardType.Password else KeyboardType.Email),
        modifier = Modifier.fillMaxWidth()
    )
}

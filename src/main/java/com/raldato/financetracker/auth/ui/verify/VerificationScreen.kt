package com.raldato.financetracker.auth.ui.verify

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.raldato.financetracker.auth.data.AuthRepository
import com.raldato.financetracker.auth.data.AuthResult
import com.raldato.financetracker.auth.ui.AuthField
import com.raldato.financetracker.auth.ui.AuthForm
import kotlinx.coroutines.launch

/** Checks the one-time code sent to [email]. */
@Composable
fun VerificationScreen(
    email: String,
    repository: AuthRepository,
    onVerified: () -> Unit,
    onBackClick: () -> Unit
) {
    var code by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    AuthForm(title = "Verify email", onBack = onBackClick, error = error) {
        Text("Enter the code sent to $email")
        AuthField("Code", code, { code = it.trim() })
        Button(
            onClick = {
                busy = true
                scope.launch {
                    when (val result = repository.verify(email, code)) {
                        is AuthResult.Error -> error = result.message
                        else -> onVerified()
                    }
                    busy = false
                }
            },
            enabled = !busy && code.isNotBlank(),
            modifier = Modifier.fillMaxWidth()
        ) { Text("Verify") }
    }
}

/*
 * The sign-up form sends first name, email and password through AuthRepository.register. It then
 * either shows the server's message or hands the email to onOtpSent, so the code is checked for
 * that address.
 */
package com.raldato.financetracker.auth.ui.register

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

/** Creates the account; once the server has sent the code, [onOtpSent] opens verification. */
@Composable
fun RegisterScreen(
    repository: AuthRepository,
    onBackClick: () -> Unit,
    onOtpSent: (String) -> Unit
) {
    var firstName by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    // busy disables the button while the request runs, and all three fields must be non-blank
    // before anything is sent.
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    AuthForm(title = "Create account", onBack = onBackClick, error = error) {
        // Only trimmed when sent, so spaces inside the name are kept; the email, by contrast, is
        // trimmed as typed.
        AuthField("First name", firstName, { firstName = it })
        AuthField("Email", email, { email = it.trim() })
        AuthField("Password", password, { password = it }, password = true)
        Button(
            onClick = {
                busy = true
                scope.launch {
                    // register can only return Success or Error, so else means the account was
                    // created.
                    when (val result = repository.register(firstName.trim(), email, password)) {
                        is AuthResult.Error -> error = result.message
                        else -> onOtpSent(email)
                    }
                    busy = false
                }
            },
            enabled = !busy && firstName.isNotBlank() && email.isNotBlank() && password.isNotBlank(),
            modifier = Modifier.fillMaxWidth()
        ) { Text("Send code") }
    }
}

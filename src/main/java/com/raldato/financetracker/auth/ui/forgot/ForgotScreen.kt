/*
 * Holds the three screens of a password-reset request: the form, a confirmation and an error page.
 * The form calls forgotPassword and hands the outcome to its caller, which picks the next screen.
 * The other two only show text and one button.
 */
package com.raldato.financetracker.auth.ui.forgot

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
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

/** Asks for a reset link; the server's refusal (an unknown email) goes to [onEmailNotFound]. */
@Composable
fun ForgotScreen(
    repository: AuthRepository,
    onBackClick: () -> Unit,
    onEmailSent: () -> Unit,
    onEmailNotFound: (String) -> Unit
) {
    var email by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    AuthForm(title = "Forgot password", onBack = onBackClick) {
        Text("We will email you a link to reset your password.")
        // Trimmed on every change, so trailing spaces vanish as they are typed. An email made only
        // of spaces stays blank and keeps the button disabled.
        AuthField("Email", email, { email = it.trim() })
        // busy disables the button from the tap until the reply is handled, so only one request is
        // sent at a time.
        Button(
            onClick = {
                busy = true
                scope.launch {
                    // Every Error goes to onEmailNotFound with its message, whether the server
                    // refused or the request threw; Success goes to onEmailSent.
                    when (val result = repository.forgotPassword(email)) {
                        is AuthResult.Error -> onEmailNotFound(result.message)
                        else -> onEmailSent()
                    }
                    busy = false
                }
            },
            enabled = !busy && email.isNotBlank(),
            modifier = Modifier.fillMaxWidth()
        ) { Text("Send reset link") }
    }
}

@Composable
fun ForgotSuccessScreen(onBackToLoginClick: () -> Unit) {
    AuthForm(title = "Check your email") {
        Text("A link to reset your password is on its way.", style = MaterialTheme.typography.bodyLarge)
        Button(onClick = onBackToLoginClick, modifier = Modifier.fillMaxWidth()) { Text("Back to login") }
    }
}

@Composable
fun ForgotErrorScreen(message: String, onTryAgainClick: () -> Unit) {
    AuthForm(title = "Password reset", error = message) {
        Button(onClick = onTryAgainClick, modifier = Modifier.fillMaxWidth()) { Text("Try again") }
    }
}

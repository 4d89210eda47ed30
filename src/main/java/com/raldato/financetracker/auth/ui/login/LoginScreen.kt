/*
 * The sign-in form calls AuthRepository.login and turns its three results into three outcomes: the
 * success callback, a move to verification with the typed email, or a message under the form.
 */
package com.raldato.financetracker.auth.ui.login

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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

/** Signs in; an account whose email is not verified yet is sent to verification. */
@Composable
fun LoginScreen(
    repository: AuthRepository,
    onAuthSuccess: () -> Unit,
    onForgotPasswordClick: () -> Unit,
    onBackClick: () -> Unit,
    onEmailNotVerified: (String) -> Unit
) {
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    // busy is set on tap and keeps the button disabled while the request runs, so further taps
    // cannot send a second login.
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    AuthForm(title = "Log in", onBack = onBackClick, error = error) {
        // The email is trimmed as typed, while the password is kept exactly as entered, spaces
        // included.
        AuthField("Email", email, { email = it.trim() })
        AuthField("Password", password, { password = it }, password = true)
        Button(
            onClick = {
                busy = true
                scope.launch {
                    // login has already stored the token when Success arrives, so onAuthSuccess
                    // can go straight to the signed-in screens.
                    when (val result = repository.login(email, password)) {
                        AuthResult.Success -> onAuthSuccess()
                        AuthResult.EmailNotVerified -> onEmailNotVerified(email)
                        is AuthResult.Error -> error = result.message
                    }
                    // Cleared after the result is handled, which re-enables the button for another
                    // try after a refusal.
                    busy = false
                }
            },
            enabled = !busy && email.isNotBlank() && password.isNotBlank(),
            modifier = Modifier.fillMaxWidth()
        ) { Text("Log in") }
        TextButton(onClick = onForgotPasswordClick) { Text("Forgot password?") }
    }
}

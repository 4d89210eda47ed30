package com.raldato.financetracker.auth.ui.reset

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

/** Sets a new password with the reset [token] from the route. */
@Composable
fun ResetScreen(
    token: String,
    repository: AuthRepository,
    onResetSuccess: () -> Unit
) {
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    AuthForm(title = "Reset password", error = error) {
        AuthField("New password", password, { password = it }, password = true)
        Button(
            onClick = {
                busy = true
                scope.launch {
                    when (val result = repository.resetPassword(token, password)) {
                        is AuthResult.Error -> error = result.message
                        else -> onResetSuccess()
                    }
                    busy = false
                }
            },
            enabled = !busy && password.isNotBlank(),
            modifier = Modifier.fillMaxWidth()
        ) { Text("Reset password") }
    }
}

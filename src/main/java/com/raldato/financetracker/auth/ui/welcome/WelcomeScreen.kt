package com.raldato.financetracker.auth.ui.welcome

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.raldato.financetracker.R
import com.raldato.financetracker.auth.ui.AuthForm

@Composable
fun WelcomeScreen(
    onCreateAccountClick: () -> Unit,
    onLoginClick: () -> Unit
) {
    AuthForm(title = stringResource(R.string.app_name)) {
        Text("Bills, income, work weeks and invoices in one place.", style = MaterialTheme.typography.bodyLarge)
        Button(onClick = onCreateAccountClick, modifier = Modifier.fillMaxWidth()) { Text("Create account") }
        OutlinedButton(onClick = onLoginClick, modifier = Modifier.fillMaxWidth()) { Text("Log in") }
    }
}

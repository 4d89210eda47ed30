/*
 * Wires the sign-up, login and password-recovery screens into one Compose navigation host, where
 * each route shows one screen and turns that screen's callbacks into navigation calls. A single
 * AuthRepository is handed to every screen that performs auth work. onAuthSuccess is invoked only
 * from the login screen, so leaving the auth flow is up to the caller. Email, error message and
 * reset token travel as string route arguments built by AuthScreen helpers. Finished steps are
 * popped off the back stack so Back cannot reopen them.
 */
package com.raldato.financetracker.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.raldato.financetracker.auth.data.AuthRepository
import com.raldato.financetracker.auth.ui.forgot.ForgotErrorScreen
import com.raldato.financetracker.auth.ui.forgot.ForgotScreen
import com.raldato.financetracker.auth.ui.forgot.ForgotSuccessScreen
import com.raldato.financetracker.auth.ui.login.LoginScreen
import com.raldato.financetracker.auth.ui.register.RegisterScreen
import com.raldato.financetracker.auth.ui.reset.ResetScreen
import com.raldato.financetracker.auth.ui.verify.VerificationScreen
import com.raldato.financetracker.auth.ui.welcome.WelcomeScreen

@Composable
fun AuthNavGraph(
    navController: NavHostController,
    repository: AuthRepository,
    onAuthSuccess: () -> Unit
) {
    // Welcome is the first entry on the back stack, so later popUpTo calls that target Welcome
    // have an entry to pop to.
    NavHost(
        navController = navController,
        startDestination = AuthScreen.Welcome.route
    ) {

        composable(AuthScreen.Welcome.route) {
            WelcomeScreen(
                onCreateAccountClick = { navController.navigate(AuthScreen.Register.route) },
                onLoginClick = { navController.navigate(AuthScreen.Login.route) }
            )
        }

        composable(AuthScreen.Register.route) {
            RegisterScreen(
                repository = repository,
                onBackClick = { navController.popBackStack() },
                onOtpSent = { email -> navController.navigate(AuthScreen.Verify.createRoute(email)) }
            )
        }

        composable(
            route = AuthScreen.Verify.route,
            arguments = listOf(navArgument("email") { type = NavType.StringType })
        ) { backStack ->
            val email = backStack.arguments?.getString("email").orEmpty()
            VerificationScreen(
                email = email,
                repository = repository,
                onVerified = {
                    navController.navigate(AuthScreen.Login.route) {
                        // Inclusive pop removes Welcome and everything above it, such as Register
                        // and Verify, so Login ends up alone at the bottom of the stack.
                        popUpTo(AuthScreen.Welcome.route) { inclusive = true }
                    }
                },
                onBackClick = { navController.popBackStack() }
            )
        }

        composable(AuthScreen.Login.route) {
            LoginScreen(
                repository = repository,
                onAuthSuccess = { onAuthSuccess() },
                onForgotPasswordClick = { navController.navigate(AuthScreen.Forgot.route) },
                onBackClick = { navController.popBackStack() },
                onEmailNotVerified = { email ->
                    navController.navigate(AuthScreen.Verify.createRoute(email)) {
                        // Login itself is removed before Verify is pushed. A stack of Welcome,
                        // Login becomes Welcome, Verify, so Back from Verify returns to Welcome.
                        popUpTo(AuthScreen.Login.route) { inclusive = true }
                    }
                }
            )
        }

        composable(AuthScreen.Forgot.route) {
            ForgotScreen(
                repository = repository,
                onBackClick = { navController.popBackStack() },
                onEmailSent = {
                    navController.navigate(AuthScreen.ForgotSuccess.route) {
                        // The form is replaced by its result screen, so Back from the success
                        // screen skips the already submitted form.
                        popUpTo(AuthScreen.Forgot.route) { inclusive = true }
                    }
                },
                onEmailNotFound = { message ->
                    navController.navigate(AuthScreen.ForgotError.createRoute(message)) {
                        // The same replacement applies to the error case, which carries the
                        // message in the route.
                        popUpTo(AuthScreen.Forgot.route) { inclusive = true }
                    }
                }
            )
        }

        composable(AuthScreen.ForgotSuccess.route) {
            ForgotSuccessScreen(
                onBackToLoginClick = {
                    navController.navigate(AuthScreen.Login.route) {
                        popUpTo(AuthScreen.Welcome.route) { inclusive = true }
                    }
                }
            )
        }

        composable(
            route = AuthScreen.ForgotError.route,
            arguments = listOf(navArgument("message") { type = NavType.StringType })
        ) { backStack ->
            val msg = backStack.arguments?.getString("message") ?: "Invalid email address"
            ForgotErrorScreen(
                message = msg,
                onTryAgainClick = {
                    navController.navigate(AuthScreen.Login.route) {
                        popUpTo(AuthScreen.Welcome.route) { inclusive = true }
                    }
                }
            )
        }
        // No callback in this graph navigates here. The default value of "" lets the route resolve
        // without a token.
        composable(
            route = AuthScreen.Reset.route,
            arguments = listOf(
                navArgument("token") { type = NavType.StringType; defaultValue = "" }
            )
        ) { backStack ->
            val token = backStack.arguments?.getString("token").orEmpty()

// If token missing, don’t render the screen
            if (token.isBlank()) {
                // An empty or whitespace-only token exits the destination's content before
                // ResetScreen is composed, so the destination renders nothing.
                return@composable
            }

            ResetScreen(
                token = token, // token carried via route
                repository = repository,
                onResetSuccess = {
// After reset success, go to login
                    navController.navigate(AuthScreen.Login.route) {
                        // As with the other completed flows, the whole auth history is cleared and
                        // Login becomes the root.
                        popUpTo(AuthScreen.Welcome.route) { inclusive = true }
                    }
                }
            )
        }
    }
}

/*
 * Declares the authentication navigation routes as strings. Verify, ForgotError and Reset contain
 * an argument placeholder that their createRoute helper fills in.
 */
package com.raldato.financetracker.ui.navigation

import android.net.Uri

sealed class AuthScreen(val route: String) {
    data object Welcome        : AuthScreen("welcome")
    data object Login          : AuthScreen("login")
    data object Register       : AuthScreen("register")
    data object Verify         : AuthScreen("verify/{email}") {
        fun createRoute(email: String) = "verify/$email"
    }
    data object Forgot         : AuthScreen("forgot")
    data object ForgotSuccess  : AuthScreen("forgot_success")
    data object ForgotError    : AuthScreen("forgot_error/{message}") {
        /**
         * Only this helper URI-encodes its argument, so a message containing slashes or spaces
         * stays within the single {message} segment.
         */
        fun createRoute(message: String) = "forgot_error/${Uri.encode(message)}"
    }
    data object Reset          : AuthScreen("reset?token={token}") {
        fun createRoute(token: String) = "reset?token=$token"
    }
}

/*
 * Screens branch on these with when; only login returns EmailNotVerified.
 */
package com.raldato.financetracker.auth.data

/** What an account call came to: done, refused with a message, or refused until the email is verified. */
sealed class AuthResult {
    data object Success : AuthResult()
    data class Error(val message: String) : AuthResult()
    data object EmailNotVerified : AuthResult()
}

/*
 * Runs each account flow through the screens: register and verify, a wrong code and a wrong
 * password, an unverified log-in, forgot password, and a reset link. Two extension helpers fill
 * the register and log-in forms; register stops on the code screen. Each test then checks the
 * screen text, the token kept in secureStorage, or what the backend recorded.
 */
package com.raldato.financetracker.auth

import android.content.Intent
import android.net.Uri
import com.raldato.financetracker.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sign-in jobs, each through the screens against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * Ends once the code screen names the email, so callers can type the code at once.
     */
    private fun AppDriver.register(email: String, password: String) {
        click("Create account")
        type("First name", "Ana")
        type("Email", email)
        type("Password", password)
        click("Send code")
        waitFor("Enter the code sent to $email")
    }

    /**
     * Expects the log-in form to be on screen already, and does not wait for the result.
     */
    private fun AppDriver.logIn(email: String, password: String) {
        type("Email", email)
        type("Password", password)
        click("Log in")
    }

    @Test
    fun registerVerifyAndLogIn() = AppDriver().use { app ->
        app.register("ana@example.com", "secret1")
        app.type("Code", app.backend.codeFor("ana@example.com"))
        app.click("Verify")
        // The log-in screen is recognised by its Forgot password? link.
        app.waitFor("Forgot password?")
        app.logIn("ana@example.com", "secret1")

        app.waitFor("Settings")
        assertNotNull(app.activity.secureStorage.getAuthToken())
        assertEquals("Ana", app.activity.secureStorage.getUserFirstName())
    }

    @Test
    fun wrongCodeAndWrongPasswordAreRefused() = AppDriver().use { app ->
        app.register("bo@example.com", "secret1")
        val code = app.backend.codeFor("bo@example.com")
        // Adds one to the real code, wraps at a million and pads to six digits, so the typed code
        // always differs: 123456 becomes 123457, and 999999 becomes 000000.
        app.type("Code", "%06d".format((code.toInt() + 1) % 1_000_000))
        app.click("Verify")
        app.waitFor("Invalid code")
        app.type("Code", code)
        app.click("Verify")
        // Once the correct code is accepted, the log-in form receives the wrong password.
        app.logIn("bo@example.com", "wrong")

        app.waitFor("Invalid email or password")
        assertNull(app.activity.secureStorage.getAuthToken())
    }

    @Test
    fun unverifiedEmailIsSentToVerify() = AppDriver().use { app ->
        app.register("cy@example.com", "secret1")
        // The two Backs leave the code screen without verifying and reach a screen that offers Log
        // in.
        app.click("Back")
        app.click("Back")
        app.click("Log in")
        app.logIn("cy@example.com", "secret1")

        // Logging in with an unverified email leads to the code screen again, and no token is
        // stored.
        app.waitFor("Enter the code sent to cy@example.com")
        assertNull(app.activity.secureStorage.getAuthToken())
    }

    @Test
    fun forgotPasswordSucceedsForAnAccountAndFailsForAnUnknownEmail() = AppDriver().use { app ->
        app.register("di@example.com", "secret1")
        app.click("Back")
        app.click("Back")
        app.click("Log in")
        app.click("Forgot password?")
        app.type("Email", "nobody@example.com")
        app.click("Send reset link")
        app.waitFor("No account uses this email")
        // Try again on the error leads back to where Forgot password? is offered.
        app.click("Try again")
        app.click("Forgot password?")
        app.type("Email", "di@example.com")
        app.click("Send reset link")

        app.waitFor("A link to reset your password is on its way.")
        assertNotNull(app.backend.resetTokenFor("di@example.com"))
    }

    @Test
    fun resetLinkSetsANewPassword() = AppDriver().use { app ->
        app.register("ed@example.com", "old-pass")
        app.type("Code", app.backend.codeFor("ed@example.com"))
        app.click("Verify")
        app.click("Forgot password?")
        app.type("Email", "ed@example.com")
        app.click("Send reset link")
        app.waitFor("Back to login")

        // The link is built from the token the backend issued. It is opened as a VIEW intent on a
        // fresh launch, as tapping it would do.
        val link = "financetracker://reset?token=" + app.backend.resetTokenFor("ed@example.com")
        app.relaunch(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        app.type("New password", "new-pass")
        app.click("Reset password")
        // The old password must be refused before the new one is tried.
        app.logIn("ed@example.com", "old-pass")
        app.waitFor("Invalid email or password")
        app.logIn("ed@example.com", "new-pass")

        app.waitFor("Settings")
        assertNotNull(app.activity.secureStorage.getAuthToken())
        // The link is used once: logging out shows Welcome, not the reset form again.
        app.click("Settings")
        app.click("Log out")
        app.waitFor("Create account")
        // An extra idle after Create account appears gives a late reset form time to show before
        // the check.
        app.idle()
        assertFalse(app.shows("New password"))
    }
}

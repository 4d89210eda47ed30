/*
 * Walks the sign-up, verification and first log-in screens with a demo account. It prints the
 * screen text at the start and once signed in, so a person can read what each shows.
 */
package com.raldato.financetracker

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start, run by hand (README): MainActivity under Robolectric against the stand-in
 * backend, printing what each screen shows. It signs up and logs in a demo user on the way.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() = AppDriver().use { app ->
        println("=== First screen\n" + app.screenText())
        app.click("Create account")
        app.type("First name", "Demo")
        app.type("Email", "demo@example.com")
        app.type("Password", "demo-pass")
        app.click("Send code")
        app.waitFor("Enter the code sent to demo@example.com")
        // The verification code is read from the backend instead of a mailbox.
        app.type("Code", app.backend.codeFor("demo@example.com"))
        app.click("Verify")
        app.type("Email", "demo@example.com")
        app.type("Password", "demo-pass")
        app.click("Log in")
        app.waitFor("Settings")
        // After Settings appears, a further second of real time lets the signed-in screen settle
        // before it is printed.
        app.idle(1000)
        println("=== Signed in\n" + app.screenText())
    }
}

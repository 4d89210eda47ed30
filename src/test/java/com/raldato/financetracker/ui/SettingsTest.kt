/*
 * Walks the settings screens of a signed-in app and checks where each choice lands: the theme
 * manager, WorkLogPrefs, formulaPrefs, billPrefs, NotificationPrefs, secure storage and the
 * AppDriver test backend. Some tests follow a setting to another tab, such as the work week range,
 * currency on income or the calculator's net. Sync tests push to and pull from the backend, then
 * stop it to get a failure. Waiting for "Log out" after a save shows the main settings screen is
 * back.
 */
package com.raldato.financetracker.ui

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import com.raldato.financetracker.AppDriver
import com.raldato.financetracker.FinanceTrackerApp
import com.raldato.financetracker.data.local.WorkLogPrefs
import com.raldato.financetracker.notification.NotificationPrefs
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings screens, signed in. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun darkModeIsKeptAcrossStarts() = AppDriver(signedIn = true).use { app ->
        app.click("Settings")
        app.click("Dark mode")
        assertTrue(FinanceTrackerApp.from(app.activity).themeManager.isDarkMode())
        // Relaunching starts the app again, so the dark theme must come from stored state.
        app.relaunch()
        assertTrue(FinanceTrackerApp.from(app.activity).themeManager.isDarkModeFlow().value)
    }

    @Test
    fun weekStartDayMovesTheWorkWeek() = AppDriver(signedIn = true).use { app ->
        app.click("Settings")
        app.click("Sun")
        // Sunday is stored as day 0.
        assertEquals(0, WorkLogPrefs(app.activity).weekStartDay)
        app.click("Work Log")
        app.click("Log Week")
        val sunday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
        val fmt = DateTimeFormatter.ofPattern("dd MMM")
        // The Log Week range then runs from the Sunday on or before today to six days later.
        app.waitFor("${sunday.format(fmt)} - ${sunday.plusDays(6).format(fmt)}")
    }

    @Test
    fun currencySymbolShowsOnTheMoneyScreens() = AppDriver(signedIn = true).use { app ->
        app.seed { incomeRepository.addIncome(42.0, LocalDate.now().toString()) }
        app.click("Settings")
        app.click("EUR €")
        app.click("Income")
        app.waitFor("€42.00")
    }

    @Test
    fun pushAndPullShowTheirStatusAndAFailure() = AppDriver(signedIn = true).use { app ->
        val today = LocalDate.now()
        app.seed { billRepository.insertBill("Rent", 500.0, today.monthValue, 1, today.year) }
        app.click("Settings")
        app.click("Push to cloud")
        app.waitFor("Push done")
        // The pushed bill must appear among the backend's records for the signed-in user.
        assertEquals("Rent", app.backend.records("ana@example.com", "bills").single()["name"])
        // Told once, then gone.
        app.waitFor("Push done", gone = true)

        app.seed { billRepository.updateBill(billRepository.getAllBillsOnce().single().copy(amount = 1.0)) }
        app.click("Pull from cloud")
        app.waitFor("Pull done")
        // The local amount was changed to 1.0 before pulling, so getting 500 back shows the pull
        // replaced it with the pushed copy.
        assertEquals(500.0, runBlocking { app.activity.billRepository.getAllBillsOnce() }.single().amount, 1e-6)

        app.backend.stop()
        app.click("Push to cloud")
        // With the backend stopped, the status starts with "Push failed: ".
        app.waitFor("Push failed: ")
    }

    @Test
    fun databaseExportIsShared() = AppDriver(signedIn = true).use { app ->
        app.seed { billRepository.insertBill("Rent", 500.0, 1, 1, 2025) }
        app.click("Settings")
        app.click("Export database")
        // Idles for the export to finish, since no text on screen marks its end.
        app.idle(500)
        val chooser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The share is sent through a chooser wrapping ACTION_SEND with the file as its stream.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java))
        // The file shared holds what was written.
        val file = app.activity.cacheDir.resolve("exports").listFiles()!!.single()
        // Opens the exported file read-only as a SQLite database to check the seeded bill inside.
        SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT name FROM bills", null).use { assertTrue(it.moveToFirst()); assertEquals("Rent", it.getString(0)) }
        }
    }

    @Test
    fun logOutReturnsToWelcome() = AppDriver(signedIn = true).use { app ->
        app.click("Settings")
        app.click("Log out")
        app.waitFor("Create account")
        // Logging out clears the stored auth token as well as showing the welcome screen.
        assertNull(app.activity.secureStorage.getAuthToken())
    }

    @Test
    fun formulaSettingsAreSavedAndUsedByTheCalculator() = AppDriver(signedIn = true).use { app ->
        app.click("Settings")
        app.click("Income formula")
        // The form opens on the stored daily rate before it is changed.
        assertEquals("136.7", app.field("£ per Days"))
        app.type("£ per Days", "100")
        app.click("VAT")
        app.type("Fixed quantity column key", "Shifts")
        app.click("Move Deduction up")
        app.click("Save formula")
        app.waitFor("Log out")

        val prefs = app.activity.formulaPrefs
        assertEquals(100.0, prefs.dailyRate, 1e-4)
        assertFalse(prefs.vatEnabled)
        assertEquals("Shifts", prefs.labelQuantity)
        // Moving Deduction up places it before VAT in the saved step order.
        assertEquals(listOf("fixedFee", "nino", "deduction", "vat", "incomeTax"), prefs.stepOrder)
        app.click("Income")
        app.click("Calc")
        app.type("Days worked", "5")
        app.click("Calculate")
        app.waitFor("✅ Net: £%.2f".format(prefs.calculateNetPay(5, 0, 0.0)["net"]!!))
    }

    @Test
    fun billSettingsAreSaved() = AppDriver(signedIn = true).use { app ->
        app.click("Settings")
        app.click("Bill settings")
        app.clickNear("Friday", -1)
        app.click("Save")
        app.waitFor("Log out")
        // Picking Friday saves weeklyBillDay as 5.
        assertEquals(5, FinanceTrackerApp.from(app.activity).billPrefs.weeklyBillDay)
    }

    @Test
    fun reminderTogglesAreKeptAndSent() = AppDriver(signedIn = true).use { app ->
        app.click("Settings")
        app.click("Reminders")
        app.click("Overdue bills")
        // Idles for the toggle to be saved locally and sent to the backend.
        app.idle(1000)
        assertFalse(NotificationPrefs(app.activity).overdueReminder)
        assertEquals(false, app.backend.notificationPrefs("ana@example.com")["bill_overdue"])
        // Only the overdue reminder is turned off; the due-bill reminder stays on at the backend.
        assertEquals(true, app.backend.notificationPrefs("ana@example.com")["bill_due"])
    }
}

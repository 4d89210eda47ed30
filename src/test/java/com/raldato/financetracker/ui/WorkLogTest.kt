/*
 * Robolectric tests that drive the Work Log tab through AppDriver's clicks and typing, then read
 * the repositories directly to check what was stored. Every label they look for is built from the
 * Monday of the current week, so the tests hold whatever day they run. logWeek is the shared
 * setup: one week of three days, four extras and a bonus.
 */
package com.raldato.financetracker.ui

import android.os.Environment
import com.raldato.financetracker.AppDriver
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Work Log tab, signed in, over the real database. */
@RunWith(RobolectricTestRunner::class)
class WorkLogTest {
    /**
     * Today when it is a Monday, otherwise the Monday before; on a Thursday it goes back three
     * days.
     */
    private val weekStart = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
    /**
     * The dialog shows a two-digit day and the cards show one digit, so day 5 is "05" in the
     * dialog and "5" on a card.
     */
    private val dialogRange = DateTimeFormatter.ofPattern("dd MMM")
    private val cardRange = DateTimeFormatter.ofPattern("d MMM")

    /**
     * First three letters of the day name, capitalised, then the day of month: offset 2 from a
     * Monday the 8th gives "Wed 10".
     */
    private fun dayLabel(offset: Long) = weekStart.plusDays(offset).let {
        it.dayOfWeek.name.lowercase().replaceFirstChar { c -> c.uppercase() }.take(3) + " " + it.dayOfMonth
    }

    private fun range(start: LocalDate, fmt: DateTimeFormatter) = "${start.format(fmt)} - ${start.plusDays(6).format(fmt)}"

    private fun AppDriver.weeks() = runBlocking { activity.workLogRepository.getAllWeeksOnce() }

    /** Logs the current week: Monday to Wednesday, 4 extras on Monday, bonus 50. */
    private fun AppDriver.logWeek(bonus: String = "50") {
        click("Work Log")
        click("Log Week")
        waitFor(range(weekStart, dialogRange))
        for (day in 0L..2L) clickNear(dayLabel(day), -1)
        typeNear(dayLabel(0), 1, "4")
        type("Bonus", bonus)
        click("Save")
        waitFor(range(weekStart, cardRange))
    }

    @Test
    fun newWeekIsSavedWithItsEarnedIncome() = AppDriver(signedIn = true).use { app ->
        app.logWeek()

        val week = app.weeks().single()
        assertEquals(3, week.daysWorked)
        assertEquals(4, week.totalStops)
        // The expected net comes from the app's own formula for 3 days, 4 extras and bonus 50, so
        // the test holds whatever rates that formula uses.
        val net = app.activity.formulaPrefs.calculateNetPay(3, 4, 50.0)["net"]!!
        assertEquals(net, week.net, 1e-6)
        app.waitFor("3 days, 4 extras")
        // Saving also adds exactly one income, dated the week's pay date and worth the net.
        val income = runBlocking { app.activity.incomeRepository.getAllIncomeOnce() }.single()
        assertEquals(week.payDate, income.earnedDate)
        assertEquals(net, income.amount, 1e-6)
    }

    @Test
    fun savedWeekIsEditedThenDeleted() = AppDriver(signedIn = true).use { app ->
        app.logWeek()
        // Another income on the week's pay date is not the week's own.
        val payDate = app.weeks().single().payDate
        app.seed { incomeRepository.addIncome(75.0, payDate) }
        app.click(range(weekStart, cardRange))
        app.waitFor("Edit Week")
        // Ticks Thursday, offset 3, which makes the summary four days.
        app.clickNear(dayLabel(3), -1)
        app.click("Save")
        app.waitFor("4 days, 4 extras")
        assertEquals(1, app.weeks().size)

        app.clickInside(range(weekStart, cardRange), 2)
        app.waitFor("Delete week?")
        app.click("Delete")
        app.idle(500)
        assertEquals(emptyList<Any>(), app.weeks())
        // Only the seeded 75 is left, so the week and its own income went together.
        assertEquals(listOf(75.0), runBlocking { app.activity.incomeRepository.getAllIncomeOnce() }.map { it.amount })
    }

    @Test
    fun editingKeepsTheBonusAndPayDateOffUtc() = AppDriver(signedIn = true).use { app ->
        app.logWeek(bonus = "12.5")
        val saved = app.weeks().single()
        val zone = TimeZone.getDefault()
        // New York is behind UTC, so a date taken as UTC midnight would read here as the day
        // before. The old zone comes back in finally even if the test fails.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            app.click(range(weekStart, cardRange))
            app.waitFor("Edit Week")
            assertEquals("12.5", app.field("Bonus"))
            app.clickNear("Date", 1)
            app.click("OK")
            app.click("Save")
            app.waitFor("Edit Week", gone = true)
            app.idle(500)
        } finally {
            TimeZone.setDefault(zone)
        }
        val week = app.weeks().single()
        assertEquals(saved.gross, week.gross, 1e-6)
        assertEquals(saved.payDate, week.payDate)
    }

    @Test
    fun weekIsExportedAsASpreadsheet() = AppDriver(signedIn = true).use { app ->
        app.logWeek()
        app.clickInside(range(weekStart, cardRange), 0)
        app.idle(500)

        @Suppress("DEPRECATION")
        val file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).resolve("work_week_$weekStart.xls")
        val lines = file.readLines()
        assertEquals("Week\t$weekStart to ${weekStart.plusDays(6)}", lines.first())
        assertTrue(lines.contains("Mon\t$weekStart\tYes\t4"))
        assertTrue(lines.contains("Days\t3"))
    }

    @Test
    fun weekNavigationOpensOtherWeeks() = AppDriver(signedIn = true).use { app ->
        app.click("Work Log")
        app.click("Log Week")
        // The control after the header moves a week on and the one before it a week back, so two
        // backward steps from the next week end on the previous one.
        app.clickNear(range(weekStart, dialogRange), 1)
        app.waitFor(range(weekStart.plusWeeks(1), dialogRange))
        app.clickNear(range(weekStart.plusWeeks(1), dialogRange), -1)
        app.clickNear(range(weekStart, dialogRange), -1)
        app.waitFor(range(weekStart.minusWeeks(1), dialogRange))
    }
}

/*
 * Exercises the Bills tab of a signed-in app over the real database, seeding bills through
 * billRepository before the tab opens. It then drives the screen by label and checks the rows
 * shown against getBillsForMonth for a given YearMonth. Month headers are built with label() the
 * same way the screen shows them, so waiting for a header shows which month is on screen. Covers
 * month navigation, paid and search filters, one-off and weekly bills, editing, paying and
 * deleting, name suggestions, template copying and CSV and PDF export.
 */
package com.raldato.financetracker.ui

import android.provider.MediaStore
import com.raldato.financetracker.AppDriver
import com.raldato.financetracker.FinanceTrackerApp
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Bills tab, signed in, over the real database. */
@RunWith(RobolectricTestRunner::class)
class BillsTest {
    private val thisMonth = YearMonth.now()
    private val nextMonth = thisMonth.plusMonths(1)

    /**
     * Full UK month name plus year, matching the screen's month header.
     */
    private fun label(ym: YearMonth) = ym.month.getDisplayName(TextStyle.FULL, Locale.UK) + " ${ym.year}"

    private fun AppDriver.bills(ym: YearMonth) = runBlocking { activity.billRepository.getBillsForMonth(ym.year, ym.monthValue) }

    /**
     * Seeding must come before the tab opens; waiting for this month's header means the list has
     * loaded before any assertion.
     */
    private fun AppDriver.openBills(seed: suspend com.raldato.financetracker.MainActivity.() -> Unit = {}) {
        seed(seed)
        click("Bills")
        waitFor(label(thisMonth))
    }

    @Test
    fun monthListAndNavigation() = AppDriver(signedIn = true).use { app ->
        app.openBills {
            billRepository.insertBill("Rent", 500.0, thisMonth.monthValue, 1, thisMonth.year)
            billRepository.insertBill("Insurance", 80.0, nextMonth.monthValue, 5, nextMonth.year)
        }
        app.waitFor("Rent")
        assertFalse(app.shows("Insurance"))

        app.click("Next month")
        app.waitFor(label(nextMonth))
        app.waitFor("Insurance")
        assertFalse(app.shows("Rent"))
        app.click("Previous month")
        app.waitFor("Rent")
    }

    @Test
    fun filterBySearchAndPaidState() = AppDriver(signedIn = true).use { app ->
        app.openBills {
            billRepository.insertBill("Rent", 500.0, thisMonth.monthValue, 1, thisMonth.year)
            billRepository.insertBill("Gym", 30.0, thisMonth.monthValue, 2, thisMonth.year)
            // Marks Gym paid, so the Paid and Unpaid filters each leave exactly one bill.
            billRepository.markPaid(billRepository.getBillsForMonth(thisMonth.year, thisMonth.monthValue).first { it.name == "Gym" }.id)
        }
        app.click("Filters")
        app.click("Paid")
        app.waitFor("Gym")
        assertFalse(app.shows("Rent"))
        app.click("Unpaid")
        app.waitFor("Rent")
        assertFalse(app.shows("Gym"))
        app.click("All")
        app.type("Search bills", "gy")
        app.waitFor("Gym")
        assertFalse(app.shows("Rent"))
        app.click("Clear search")
        app.waitFor("Rent")
    }

    @Test
    fun addOneOffAndWeeklyBills() = AppDriver(signedIn = true).use { app ->
        app.openBills()
        app.click("Add bill")
        app.type("Bill name", "Rent")
        app.type("Amount", "500")
        app.type("Due day", "3")
        app.click("Save")
        app.waitFor("Rent")

        // Weekly bills start on the bill settings' day (Monday unless set); Friday is added.
        app.click("Add bill")
        app.type("Bill name", "Fuel")
        app.type("Amount", "40")
        // Weekly mode takes no due day; the bill repeats on Monday, the settings default, plus the
        // Friday picked here.
        app.click("Weekly")
        app.click("Fri")
        app.click("Save")
        app.waitFor("Fuel")

        // Counts this month's Mondays and Fridays (ISO values 1 and 5), one weekly bill row for
        // each.
        val expected = (1..thisMonth.lengthOfMonth()).count { thisMonth.atDay(it).dayOfWeek.value in setOf(1, 5) }
        val fuel = app.bills(thisMonth).filter { it.name == "Fuel" }
        assertEquals(expected, fuel.size)
        // Stored weekdays count from Monday as 0, so Monday and Friday are saved as "0,4".
        assertTrue(fuel.all { it.dayOfWeek == "0,4" && it.frequency == "weekly" })
        assertEquals(listOf(3), app.bills(thisMonth).filter { it.name == "Rent" }.map { it.dueDay })
    }

    @Test
    fun editMarkPaidAndUnpaidThenDelete() = AppDriver(signedIn = true).use { app ->
        app.openBills { billRepository.insertBill("Rent", 500.0, thisMonth.monthValue, 1, thisMonth.year) }
        app.click("Edit Rent")
        app.type("Amount", "550")
        app.click("Save")
        app.waitFor("£550.00")

        app.click("Mark paid")
        app.waitFor("Mark unpaid")
        assertTrue(app.bills(thisMonth).single().isPaid)
        app.click("Mark unpaid")
        app.waitFor("Mark paid")
        assertFalse(app.bills(thisMonth).single().isPaid)

        app.click("Delete Rent")
        app.waitFor("Delete bill?")
        app.click("Delete")
        // No text appears after the delete, so the test idles for it to finish before reading the
        // database.
        app.idle(500)
        assertEquals(emptyList<Any>(), app.bills(thisMonth))
        assertFalse(app.shows("Rent"))
    }

    @Test
    fun nameSuggestionFillsNameAndAmount() = AppDriver(signedIn = true).use { app ->
        val earlier = thisMonth.minusMonths(1)
        app.openBills { billRepository.insertBill("Electricity", 45.0, earlier.monthValue, 9, earlier.year) }
        app.click("Add bill")
        app.type("Bill name", "Ele")
        // Typing "Ele" offers last month's Electricity bill with its amount, and picking it fills
        // both name and amount; only the due day is typed.
        app.click("Electricity · £45.00")
        app.type("Due day", "9")
        app.click("Save")

        app.waitFor("Electricity")
        assertEquals(45.0, app.bills(thisMonth).single().amount, 0.001)
    }

    @Test
    fun templateMonthIsCopiedAfterItsPreview() = AppDriver(signedIn = true).use { app ->
        app.openBills {
            billRepository.insertBill("Rent", 500.0, thisMonth.monthValue, 1, thisMonth.year)
            // The weekday "2" counts from Monday as 0, so Fuel repeats on Wednesdays, which the
            // copy preview below counts.
            billRepository.insertRecurringBill("Fuel", 40.0, thisMonth.monthValue, thisMonth.year, "2")
        }
        app.click("Set as template")
        app.waitFor("Template: ${label(thisMonth)}")
        assertEquals(thisMonth.monthValue, FinanceTrackerApp.from(app.activity).billPrefs.templateMonth)

        app.click("Next month")
        app.click("Copy template")
        val wednesdays = (1..nextMonth.lengthOfMonth()).count { nextMonth.atDay(it).dayOfWeek.value == 3 }
        // The preview counts one Fuel row per Wednesday of next month plus the one fixed Rent;
        // with four Wednesdays it reads 4 weekly, 1 fixed, 5 bills.
        app.waitFor("Into ${label(nextMonth)}: $wednesdays weekly, 1 fixed, ${wednesdays + 1} bills")
        app.click("Copy")

        // With four Wednesdays the copied total is 500 + 4 × 40 = 660.
        app.waitFor("Total £%.2f".format(500.0 + 40.0 * wednesdays))
        assertEquals(wednesdays + 1, app.bills(nextMonth).size)
    }

    @Test
    fun exportCsvAndPdfToDownloads() = AppDriver(signedIn = true).use { app ->
        val month = thisMonth.minusMonths(1)
        app.openBills {
            // Setting EUR before export makes amounts in the file carry €.
            formulaPrefs.selectedCurrency = "EUR"
            billRepository.insertBill("Rent", 500.0, month.monthValue, 1, month.year)
        }
        app.click("Previous month")
        app.click("Export")
        app.click("Export current month")
        app.click("CSV")
        // The file shown before saving names its start and end month with hyphens; a one-month
        // export uses the same month for both.
        val csvName = "bills_${month.monthValue}-${month.year}_to_${month.monthValue}-${month.year}.csv"
        app.waitFor(csvName)
        app.click("Save to Downloads")
        app.waitFor("Saved to Downloads")
        // Saved under the months exported, those shown.
        assertEquals("bills_${month.monthValue}_${month.year}_to_${month.monthValue}_${month.year}.csv",
            shadowOf(app.activity.contentResolver).insertStatements.last().contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))

        app.click("Export")
        // Stepping through the range picker with Next keeps the month shown as both ends, so the
        // PDF gets the same one-month name.
        app.click("Export date range")
        app.click("Next")
        app.click("PDF")
        app.waitFor("bills_${month.monthValue}-${month.year}_to_${month.monthValue}-${month.year}.pdf")
        app.click("Save to Downloads")
        app.waitFor("Saved to Downloads")
        // Amounts carry the chosen currency.
        assertTrue(app.activity.cacheDir.resolve("exports/$csvName").readText().contains("\"Rent\",\"1 ${label(month)}\",\"€500.00\""))
    }

    @Test
    fun pdfOfAMonthWithNoBillsStillHasItsFirstPage() = AppDriver(signedIn = true).use { app ->
        app.openBills()
        app.click("Export")
        app.click("Export current month")
        app.click("PDF")
        val pdfName = "bills_${thisMonth.monthValue}-${thisMonth.year}_to_${thisMonth.monthValue}-${thisMonth.year}.pdf"
        app.waitFor(pdfName)
        // In the PDF format the page tree's /Count gives the number of pages, so a month with no
        // bills still yields one page.
        assertTrue(app.activity.cacheDir.resolve("exports/$pdfName").readText().contains("/Count 1 "))
    }
}

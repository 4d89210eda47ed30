/*
 * Checks the Home tab of a signed-in app against data seeded straight into the real database. The
 * first test seeds bills around today, one paid, plus income and a saved work week, and waits for
 * each figure on the dashboard. The second sets a budget through its dialog and checks the share
 * shown and the stored amount.
 */
package com.raldato.financetracker.ui

import com.raldato.financetracker.AppDriver
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Home tab, signed in, over the real database. */
@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Test
    fun showsTheMonthFromBillsIncomeAndWeeks() = AppDriver(signedIn = true).use { app ->
        val today = LocalDate.now()
        // Phone falls due in two days and Water fell due three days ago, giving one upcoming and
        // one overdue bill.
        val soon = today.plusDays(2)
        val late = today.minusDays(3)
        app.seed {
            billRepository.insertBill("Phone", 20.0, soon.monthValue, soon.dayOfMonth, soon.year)
            billRepository.insertBill("Water", 35.0, late.monthValue, late.dayOfMonth, late.year)
            billRepository.insertBill("Rent", 500.0, today.monthValue, today.dayOfMonth, today.year)
            // Rent is paid, so its £500.00 shows as paid rather than among upcoming or overdue
            // bills.
            billRepository.markPaid(billRepository.getBillsForMonth(today.year, today.monthValue).first { it.name == "Rent" }.id)
            incomeRepository.addIncome(120.0, today.toString())
            workLogRepository.saveWeek(LocalDate.of(2020, 1, 6), 5, 0, emptyList())
        }
        // The expected net is worked out by the same formulaPrefs the app uses, for a week of 5
        // days and no extras.
        val net = app.activity.formulaPrefs.calculateNetPay(5, 0, 0.0)["net"]!!

        app.waitFor("Hello, Ana")
        app.waitFor("Upcoming bills (1)")
        app.waitFor("Overdue bills (1)")
        app.waitFor("Phone")
        app.waitFor("Water")
        app.waitFor("£500.00")
        app.waitFor("£120.00")
        app.waitFor("£%.2f".format(net))
    }

    @Test
    fun setBudgetShowsItsShare() = AppDriver(signedIn = true).use { app ->
        val today = LocalDate.now()
        app.seed {
            billRepository.insertBill("Rent", 250.0, today.monthValue, today.dayOfMonth, today.year)
            billRepository.markPaid(billRepository.getBillsForMonth(today.year, today.monthValue).single().id)
        }
        app.waitFor("No budget set")
        app.click("Set budget")
        app.type("Budget amount", "1000")
        app.click("Save")

        // Paid bills of 250 against a budget of 1000 give 250 / 1000 = 25% used.
        app.waitFor("£250.00 of £1000.00 (25% used)")
        assertEquals(1000.0, runBlocking { app.activity.budgetRepository.getBudgetOnce()!!.amount }, 0.001)
    }
}

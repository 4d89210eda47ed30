/*
 * Covers the Income tab of a signed-in app over the real database, then the net-pay formula
 * directly on a fresh FormulaPrefs. Screen tests seed or type income and read it back through
 * incomeRepository. The formula tests set rates, toggles and stepOrder, then read the figures in
 * the map that calculateNetPay returns, each step applied to the running total in stepOrder.
 */
package com.raldato.financetracker.ui

import com.raldato.financetracker.AppDriver
import com.raldato.financetracker.data.local.FormulaPrefs
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Income tab, signed in, over the real database; then the net-pay rules it rests on. */
@RunWith(RobolectricTestRunner::class)
class IncomeTest {
    private val today = LocalDate.now()
    /**
     * Matches the month header, such as the full month name and four-digit year.
     */
    private val monthLabel = DateTimeFormatter.ofPattern("MMMM yyyy")

    private fun AppDriver.incomes() = runBlocking { activity.incomeRepository.getAllIncomeOnce() }

    @Test
    fun monthListAndNavigation() = AppDriver(signedIn = true).use { app ->
        app.seed {
            incomeRepository.addIncome(210.0, today.withDayOfMonth(1).toString())
            incomeRepository.addIncome(95.5, today.withDayOfMonth(1).minusMonths(1).toString())
        }
        app.click("Income")
        app.waitFor(today.format(monthLabel))
        app.waitFor("£210.00")
        assertFalse(app.shows("£95.50"))

        app.click("Previous month")
        app.waitFor(today.minusMonths(1).format(monthLabel))
        app.waitFor("£95.50")
        app.click("Next month")
        app.waitFor("£210.00")
    }

    @Test
    fun addThenDeleteAfterConfirming() = AppDriver(signedIn = true).use { app ->
        app.click("Income")
        app.click("+ Add")
        app.type("Amount (£)", "120.5")
        app.click("Save")
        app.waitFor("£120.50")
        assertEquals(listOf(today.toString()), app.incomes().map { it.earnedDate })

        app.click("Delete income")
        app.waitFor("Delete entry?")
        app.click("Delete")
        app.idle(500)
        assertEquals(emptyList<Any>(), app.incomes())
    }

    @Test
    fun pickerKeepsTheDateOffUtc() {
        val zone = TimeZone.getDefault()
        // New York is behind UTC, so a date picked as UTC midnight and read back in local time
        // would fall on the previous day; the stored date must still be today.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            AppDriver(signedIn = true).use { app ->
                app.click("Income")
                app.click("+ Add")
                app.type("Amount (£)", "10")
                app.clickNear("Date", 1)
                app.click("OK")
                app.click("Save")
                app.waitFor("£10.00")
                assertEquals(listOf(LocalDate.now().toString()), app.incomes().map { it.earnedDate })
            }
        } finally {
            // Restores the default zone even when the test fails, so later tests run in their
            // usual zone.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun calculatorShowsTheFormulaNet() = AppDriver(signedIn = true).use { app ->
        app.click("Income")
        app.click("Calc")
        app.type("Days worked", "5")
        app.type("£ expenses (gross)", "10")
        app.type("£ bonus (gross)", "20")
        app.click("Calculate")

        // The arguments are days, extras and bonus, matching the 5, 10 and 20 typed into the
        // calculator.
        val net = app.activity.formulaPrefs.calculateNetPay(5, 10, 20.0)["net"]!!
        app.waitFor("✅ Net: £%.2f".format(net))
    }

    /**
     * Each read builds a new FormulaPrefs on the test application, so values set through one
     * instance are read by the next.
     */
    private val prefs get() = FormulaPrefs(RuntimeEnvironment.getApplication())

    // Rates are stored as Float, so results match to about 1e-5.
    @Test
    fun netPayRunsTheStepsInOrderOnTheRunningTotal() {
        val p = prefs
        p.dailyRate = 100.0; p.extraUnitRate = 1.0; p.fixedFee = 10.0; p.vatRate = 0.2; p.deductionPerUnit = 5.0
        p.incomeTaxRate = 0.1; p.incomeTaxEnabled = true; p.ninoRate = 0.05; p.ninoEnabled = true

        // gross 500 + 20 extras + 30 bonus = 550; fee 540; NI 5% = 27 → 513; VAT 20% = 102.6 → 615.6;
        // deduction 5 days × 5 = 25 → 590.6; income tax 10% = 59.06 → 531.54.
        val r = p.calculateNetPay(5, 20, 30.0)
        assertEquals(550.0, r["gross"]!!, 1e-4)
        assertEquals(540.0, r["afterFee"]!!, 1e-4)
        assertEquals(102.6, r["vat"]!!, 1e-4)
        assertEquals(27.0, r["nino"]!!, 1e-4)
        assertEquals(59.06, r["incomeTax"]!!, 1e-4)
        assertEquals(531.54, r["net"]!!, 1e-4)

        // VAT before the fee is charged on the full gross.
        p.stepOrder = listOf("vat", "fixedFee")
        // Only VAT and the fee are in this order, so NI, the deduction and income tax are left
        // out: 550 × 1.2 − 10 = 650.
        assertEquals(550.0 * 1.2 - 10.0, p.calculateNetPay(5, 20, 30.0)["net"]!!, 1e-4)
    }

    @Test
    fun disabledStepsAndAMissingStepChangeNothing() {
        val p = prefs
        p.dailyRate = 100.0; p.fixedFee = 10.0
        p.fixedFeeEnabled = false; p.vatEnabled = false; p.deductionEnabled = false
        // With the fee, VAT and deduction off, the net is the bare gross of 3 days × 100.
        assertEquals(300.0, p.calculateNetPay(3, 0, 0.0)["net"]!!, 1e-4)

        p.fixedFeeEnabled = true
        p.stepOrder = listOf("vat")
        // The fee is on again but missing from stepOrder, so it is skipped, and VAT is still off.
        assertEquals(300.0, p.calculateNetPay(3, 0, 0.0)["net"]!!, 1e-4)
    }
}

/*
 * Pushes every synced table and the formula preferences from a signed-in app to the backend
 * through the Settings screen. It then empties the local data, pulls, and compares each table with
 * what was seeded. A second test runs autoSync twice and checks that the backend and the local
 * database each keep exactly one row per day.
 */
package com.raldato.financetracker.sync

import com.raldato.financetracker.AppDriver
import com.raldato.financetracker.data.local.AppDatabase
import com.raldato.financetracker.data.local.entity.DailyWorkLogEntity
import com.raldato.financetracker.data.repository.InvoiceItemData
import java.time.LocalDate
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Every table pushed to the stand-in through SyncManager, then pulled back. */
@RunWith(RobolectricTestRunner::class)
class SyncRoundTripTest {
    /**
     * A Monday; the three days that follow cover Monday to Wednesday.
     */
    private val weekStart = LocalDate.of(2025, 3, 3)
    private val days = listOf(
        DailyWorkLogEntity(weekId = "", dayName = "Mon", date = "2025-03-03", worked = true, stops = 4),
        DailyWorkLogEntity(weekId = "", dayName = "Tue", date = "2025-03-04", worked = false, stops = 0),
        DailyWorkLogEntity(weekId = "", dayName = "Wed", date = "2025-03-05", worked = true, stops = 7)
    )

    /**
     * Reads day rows from the database, ordered by date and reduced to name, worked flag and
     * stops, so ids and week links do not affect the comparison.
     */
    private fun AppDriver.storedDays() = runBlocking { activity.workLogRepository.getAllDailyLogsOnce() }
        .sortedBy { it.date }.map { Triple(it.dayName, it.worked, it.stops) }

    @Test
    fun pullRestoresAnEmptiedDatabase() = AppDriver(signedIn = true).use { app ->
        val a = app.activity
        app.seed {
            billRepository.insertBill("Rent", 500.0, 3, 1, 2025)
            incomeRepository.addIncome(120.0, "2025-03-04")
            workLogRepository.saveWeek(weekStart, 2, 11, days)
            budgetRepository.setBudget(900.0)
            clientRepository.addClient("Acme", companyName = "Acme Ltd")
            invoiceRepository.createInvoice("", "Acme", "", "", "", "", "", "", "2025-03-05", "2025-04-04",
                listOf(InvoiceItemData("Design", 2.0, 50.0, 0.0)), "")
            // A preference rather than a table, so the pull has to restore it too.
            formulaPrefs.dailyRate = 150.0
        }
        app.click("Settings")
        app.click("Push to cloud")
        app.waitFor("Push done")

        // As after a fresh install.
        thread { AppDatabase.getInstance(a).clearAllTables() }.join()
        // Changed so that 150 after the pull can only have come from the backend.
        a.formulaPrefs.dailyRate = 4.0
        app.click("Pull from cloud")
        app.waitFor("Pull done")

        runBlocking {
            assertEquals(listOf("Rent"), a.billRepository.getAllBillsOnce().map { it.name })
            // Saving the week added its earned income too.
            assertEquals(2, a.incomeRepository.getAllIncomeOnce().size)
            assertEquals(weekStart.toString(), a.workLogRepository.getAllWeeksOnce().single().weekStart)
            assertEquals(900.0, a.budgetRepository.getBudgetOnce()!!.amount, 1e-6)
            assertEquals("Acme", a.clientRepository.getAllClientsOnce().single().name)
            assertEquals("Acme", a.invoiceRepository.getAllInvoicesOnce().single().clientName)
            assertEquals(listOf("Design"), a.invoiceRepository.getAllInvoiceItemsOnce().map { it.description })
        }
        // The pulled days match the seeded ones in order, worked flag and stops.
        assertEquals(days.map { Triple(it.dayName, it.worked, it.stops) }, app.storedDays())
        assertEquals(150.0, a.formulaPrefs.dailyRate, 1e-4)
    }

    @Test
    fun repeatedSyncsKeepOneCopyOfEachDay() = AppDriver(signedIn = true).use { app ->
        val a = app.activity
        app.seed { workLogRepository.saveWeek(weekStart, 2, 11, days) }
        // What each signed-in start runs.
        repeat(2) {
            runBlocking {
                a.syncManager.autoSync(a.billRepository, a.incomeRepository, a.workLogRepository, a.budgetRepository,
                    a.formulaPrefs, a.clientRepository, a.invoiceRepository)
            }
        }
        // Three daily records after both runs, one per seeded day.
        assertEquals(3, app.backend.records("ana@example.com", "daily_work_logs").size)
        assertEquals(days.map { Triple(it.dayName, it.worked, it.stops) }, app.storedDays())
    }
}

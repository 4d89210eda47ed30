package com.raldato.financetracker.sync

import com.raldato.financetracker.AppDriver
import com.raldato.financetracker.data.local.entity.DailyWorkLogEntity
import com.raldato.financetracker.data.repository.InvoiceItemData
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Every table pushed to the stand-in through SyncManager, changed locally, then pulled back. */
@RunWith(RobolectricTestRunner::class)
class SyncRoundTripTest {

    @Test
    fun pushThenPullRestoresEveryTable() = AppDriver(signedIn = true).use { app ->
        val a = app.activity
        val weekStart = LocalDate.of(2025, 3, 3)
        runBlocking {
            a.billRepository.insertBill("Rent", 500.0, 3, 1, 2025)
            a.incomeRepository.addIncome(120.0, "2025-03-04")
            a.workLogRepository.saveWeek(weekStart, 1, 2, listOf(DailyWorkLogEntity(weekId = "", dayName = "Mon", date = "2025-03-03", worked = true, stops = 2)))
            a.budgetRepository.setBudget(900.0)
            a.clientRepository.addClient("Acme", companyName = "Acme Ltd")
            a.invoiceRepository.createInvoice("", "Acme", "", "", "", "", "", "", "2025-03-05", "2025-04-04",
                listOf(InvoiceItemData("Design", 2.0, 50.0, 0.0)), "")
            a.formulaPrefs.dailyRate = 150.0

            a.syncManager.autoSync(a.billRepository, a.incomeRepository, a.workLogRepository, a.budgetRepository,
                a.formulaPrefs, a.clientRepository, a.invoiceRepository)
        }
        // Saving the week added its earned income too.
        for ((table, count) in listOf("bills" to 1, "income" to 2, "work_logs" to 1, "daily_work_logs" to 1, "budget" to 1,
                "formula_settings" to 1, "clients" to 1, "invoices" to 1, "invoice_items" to 1)) {
            assertEquals(table, count, app.backend.records("ana@example.com", table).size)
        }
        assertEquals(150.0, app.backend.records("ana@example.com", "formula_settings").single()["daily_rate"])

        runBlocking {
            a.billRepository.updateBill(a.billRepository.getAllBillsOnce().single().copy(amount = 1.0))
            a.incomeRepository.updateIncome(a.incomeRepository.getAllIncomeOnce().single { it.amount == 120.0 }.copy(amount = 2.0))
            a.budgetRepository.setBudget(3.0)
            a.clientRepository.updateClient(a.clientRepository.getAllClientsOnce().single().copy(name = "Changed"))
            a.invoiceRepository.markAsPaid(a.invoiceRepository.getAllInvoicesOnce().single().id)
            a.formulaPrefs.dailyRate = 4.0

            a.syncManager.pullAll(a.billRepository, a.incomeRepository, a.workLogRepository, a.budgetRepository,
                a.formulaPrefs, a.clientRepository, a.invoiceRepository)

            assertEquals(500.0, a.billRepository.getAllBillsOnce().single().amount, 1e-6)
            assertEquals(120.0, a.incomeRepository.getAllIncomeOnce().single { it.earnedDate == "2025-03-04" }.amount, 1e-6)
            assertEquals(900.0, a.budgetRepository.getBudgetOnce()!!.amount, 1e-6)
            assertEquals("Acme", a.clientRepository.getAllClientsOnce().single().name)
            assertEquals("unpaid", a.invoiceRepository.getAllInvoicesOnce().single().status)
            assertEquals(listOf("Design"), a.invoiceRepository.getAllInvoiceItemsOnce().map { it.description })
            assertEquals(150.0, a.formulaPrefs.dailyRate, 1e-4)
            assertEquals(weekStart.toString(), a.workLogRepository.getAllWeeksOnce().single().weekStart)
        }
    }
}

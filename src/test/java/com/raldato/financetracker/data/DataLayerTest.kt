/*
 * Exercises the repositories directly on an in-memory Room database, opened before each test and
 * closed after, with no activity or application graph. Each test inserts through one repository
 * and checks its totals, expanded recurring bills, month copies, invoice numbering or budget
 * storage.
 */
package com.raldato.financetracker.data

import android.app.Application
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.raldato.financetracker.data.local.AppDatabase
import com.raldato.financetracker.data.repository.BillRepository
import com.raldato.financetracker.data.repository.BudgetRepository
import com.raldato.financetracker.data.repository.IncomeRepository
import com.raldato.financetracker.data.repository.InvoiceRepository
import java.time.Year
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The repositories over the real Room database (generated DAOs and the checked-in UserBudgetDao_Impl). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataLayerTest {
    private lateinit var db: AppDatabase

    @Before
    fun openDatabase() {
        // Kept in memory, so nothing carries over between tests.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java).build()
    }

    @After
    fun closeDatabase() = db.close()

    @Test
    fun paidTotalCountsOnlyPaidBillsOfThatMonth() = runBlocking {
        val bills = BillRepository(db.billDao())
        bills.insertBill("Rent", 500.0, dueMonth = 3, dueDay = 1, dueYear = 2025)
        bills.insertBill("Phone", 20.0, dueMonth = 3, dueDay = 9, dueYear = 2025)
        // Same month in 2024, which the 2025 totals must leave out.
        bills.insertBill("Rent", 500.0, dueMonth = 3, dueDay = 1, dueYear = 2024)
        // Marks only the two March 2025 bills paid.
        bills.getBillsForMonth(2025, 3).forEach { bills.markPaid(it.id) }
        // Added after the marking, so it stays unpaid and out of the paid total.
        bills.insertBill("Gym", 30.0, dueMonth = 3, dueDay = 20, dueYear = 2025)

        // 500 + 20 from the paid March 2025 bills. April has no paid bill, so its total is zero.
        assertEquals(520.0, bills.getTotalPaidForMonth(2025, 3), 0.001)
        assertEquals(0.0, bills.getTotalPaidForMonth(2025, 4), 0.001)
    }

    @Test
    fun weeklyBillFallsOnEachChosenWeekdayOnce() = runBlocking {
        val bills = BillRepository(db.billDao())
        // March 2025: Mondays 3, 10, 17, 24, 31; Fridays 7, 14, 21, 28. 0 = Monday, 4 = Friday.
        bills.insertBill("Fuel", 40.0, dueMonth = 3, dueDay = 10, dueYear = 2025)
        // Nine days match, but Monday the 10th already holds a Fuel bill, so 8 are added.
        val added = bills.insertRecurringBill("Fuel", 40.0, dueMonth = 3, dueYear = 2025, dayOfWeek = "0,4")

        assertEquals(8, added)
        // The 10th appears once, so the existing bill was not duplicated.
        assertEquals(listOf(3, 7, 10, 14, 17, 21, 24, 28, 31), bills.getBillsForMonth(2025, 3).map { it.dueDay })
    }

    @Test
    fun copyMonthReexpandsWeeklyBillsAndClampsFixedDays() = runBlocking {
        val bills = BillRepository(db.billDao())
        // The Mondays of January 2025 are 6, 13, 20 and 27.
        bills.insertRecurringBill("Fuel", 40.0, dueMonth = 1, dueYear = 2025, dayOfWeek = "0")
        bills.insertBill("Rent", 500.0, dueMonth = 1, dueDay = 31, dueYear = 2025)
        bills.getBillsForMonth(2025, 1).forEach { bills.markPaid(it.id) }

        // The preview is taken before the copy, and both count the same five bills.
        val preview = bills.getCopyMonthPreview(2025, 1, 2025, 2)
        val copied = bills.executeCopyMonth(2025, 1, 2025, 2)

        // February 2025 has four Mondays (3, 10, 17, 24) and 28 days.
        assertEquals(5, preview.total)
        assertEquals(5, copied)
        val february = bills.getBillsForMonth(2025, 2)
        // The weekly bill is expanded again on February's Mondays instead of being copied by day,
        // and Rent's 31st is clamped to the 28th.
        assertEquals(listOf(3, 10, 17, 24, 28), february.map { it.dueDay })
        assertEquals(false, february.any { it.isPaid })
        // A second copy into the same month adds nothing, since every bill is already there.
        assertEquals(0, bills.executeCopyMonth(2025, 1, 2025, 2))
    }

    @Test
    fun incomeTotalIsPerMonth() = runBlocking {
        val income = IncomeRepository(db.earnedIncomeDao())
        income.addIncome(100.0, "2025-03-01")
        income.addIncome(50.5, "2025-03-31")
        income.addIncome(70.0, "2025-04-01")

        // 100 + 50.5 from March's first and last days gives 150.5. April's 70 is excluded, and May
        // has none.
        assertEquals(150.5, income.getTotalForMonth("2025-03"), 0.001)
        assertEquals(0.0, income.getTotalForMonth("2025-05"), 0.001)
    }

    @Test
    fun invoiceNumbersCountUpWithinTheYear() = runBlocking {
        val invoices = InvoiceRepository(db.invoiceDao(), db.invoiceItemDao(), db.invoiceCounterDao())
        // Taken from the current year because numbering follows the year at the time of the call.
        val year = Year.now().value

        // A fresh database starts at 001, three digits with leading zeros, and each call takes the
        // next number.
        assertEquals("INV-$year-001", invoices.generateInvoiceNumber())
        assertEquals("INV-$year-002", invoices.generateInvoiceNumber())
    }

    @Test
    fun budgetIsSetReadBackAndCleared() = runBlocking {
        val budget = BudgetRepository(db.userBudgetDao())
        budget.setBudget(1200.0)
        // The second set replaces the first.
        budget.setBudget(900.0)

        assertEquals(900.0, budget.getBudgetOnce()!!.amount, 0.001)
        budget.clearBudget()
        // After clearing, no budget row is read back.
        assertNull(budget.getBudgetOnce())
    }
}

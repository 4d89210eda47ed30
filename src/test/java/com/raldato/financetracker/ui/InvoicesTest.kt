/*
 * Tests invoice jobs in a signed-in app over the real database. Most tests seed invoices, income
 * or a work week through the repositories, drive the invoice screens by label and read invoices
 * back with getAllInvoicesOnce. Two tests bypass the screens: one builds an InvoiceViewModel by
 * hand to check income lines, and one calls createInvoice and updateInvoice to check totals. Line
 * fields are numbered from 1, so helpers and assertions address "Description 1", "Unit price 2"
 * and so on.
 */
package com.raldato.financetracker.ui

import androidx.lifecycle.viewModelScope
import com.raldato.financetracker.AppDriver
import com.raldato.financetracker.data.local.AppDatabase
import com.raldato.financetracker.data.repository.InvoiceItemData
import com.raldato.financetracker.data.repository.SavedItemRepository
import com.raldato.financetracker.ui.invoice.InvoiceViewModel
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.Year
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The invoice jobs, signed in, over the real database. */
@RunWith(RobolectricTestRunner::class)
class InvoicesTest {
    private val year = Year.now().value
    private val today = LocalDate.now()

    private fun AppDriver.invoices() = runBlocking { activity.invoiceRepository.getAllInvoicesOnce() }

    /**
     * Creates a one-line invoice, quantity 1 at the given price with no VAT, so its grand total
     * equals the price.
     */
    private fun AppDriver.seedInvoice(client: String, price: Double, invoiceDate: LocalDate, dueDate: LocalDate) = seed {
        invoiceRepository.createInvoice(
            "", client, "", "", "", "", "", "", invoiceDate.toString(), dueDate.toString(),
            listOf(InvoiceItemData("Work", 1.0, price, 0.0)), "", vatPercent = 0.0
        )
    }

    @Test
    fun listFiltersByStatusSearchDatesAmountAndOverdue() = AppDriver(signedIn = true).use { app ->
        app.seedInvoice("Acme", 100.0, today.minusDays(40), today.minusDays(10))
        app.seedInvoice("Bolt", 250.0, today.minusDays(5), today.plusDays(25))
        app.seedInvoice("Core", 900.0, today, today.plusDays(30))
        app.seed { invoiceRepository.markAsPaid(invoiceRepository.getAllInvoicesOnce().first { it.clientName == "Core" }.id) }
        app.click("Invoices")
        app.waitFor("3 of 3 invoices")

        app.click("Paid")
        app.waitFor("1 of 3 invoices")
        app.click("Unpaid")
        app.waitFor("2 of 3 invoices")
        app.click("All")
        app.click("Filter")
        app.type("Search invoices", "bol")
        app.waitFor("1 of 3 invoices")
        app.click("Clear")
        // Filtering on due dates from nine days ago keeps Bolt and Core, and on invoice dates it
        // keeps the same two.
        app.type("From date", today.minusDays(9).toString())
        app.waitFor("2 of 3 invoices")
        app.click("Invoice date")
        app.waitFor("2 of 3 invoices")
        // Up to yesterday by invoice date leaves only Bolt, dated five days ago.
        app.type("To date", today.minusDays(1).toString())
        app.waitFor("1 of 3 invoices")
        // A date being corrected and a typed amount stay as typed; Clear filters empties them.
        app.type("To date", today.minusDays(1).toString().dropLast(1))
        app.waitFor("2 of 3 invoices")
        assertEquals(today.minusDays(1).toString().dropLast(1), app.field("To date"))
        app.click("Clear filters")
        app.waitFor("3 of 3 invoices")
        assertEquals("", app.field("From date"))
        app.type("Min amount", "200")
        app.type("Max amount", "500")
        // Only Bolt's 250 lies between 200 and 500.
        app.waitFor("1 of 3 invoices")
        assertEquals("200", app.field("Min amount"))
        app.click("Clear filters")
        app.click("Overdue only")
        // Acme is the one unpaid invoice past its due date.
        app.waitFor("1 of 3 invoices")
        app.waitFor("Acme")
    }

    /**
     * Each item gets a new line with Add item, and its fields are typed under that line's 1-based
     * number.
     */
    private fun AppDriver.createInvoice(client: String, vararg items: Triple<String, String, String>) {
        type("Client name", client)
        items.forEachIndexed { i, (description, quantity, price) ->
            click("Add item")
            type("Description ${i + 1}", description)
            type("Quantity ${i + 1}", quantity)
            type("Unit price ${i + 1}", price)
        }
    }

    @Test
    fun createWithTypedClientTwoItemsVatDueDateAndNotes() = AppDriver(signedIn = true).use { app ->
        app.click("Invoices")
        app.click("New invoice")
        app.createInvoice("Acme Ltd", Triple("Design", "2", "50"), Triple("Hosting", "1", "30"))
        app.type("VAT %", "20")
        app.type("Due date (yyyy-MM-dd)", today.plusDays(14).toString())
        app.type("Notes", "Thanks")
        app.click("Create invoice")

        app.waitFor("INV-$year-001")
        app.waitFor("Bill to")
        // Lines of 2 × 50 and 1 × 30 give 130, plus 20% VAT of 26, so the total is 156.
        app.waitFor("Total £156.00")
        val invoice = app.invoices().single()
        assertEquals(today.plusDays(14).toString(), invoice.dueDate)
        assertEquals(26.0, invoice.totalVat, 1e-6)
        assertEquals("Thanks", invoice.notes)
        // Lines are read back sorted by sortOrder, so they must keep the order they were entered
        // in.
        assertEquals(listOf("Design", "Hosting"), runBlocking { app.activity.invoiceRepository.getItemsForInvoiceOnce(invoice.id) }.sortedBy { it.sortOrder }.map { it.description })
    }

    @Test
    fun itemSavedForFutureIsAddedToTheNextInvoice() = AppDriver(signedIn = true).use { app ->
        app.click("Invoices")
        app.click("New invoice")
        app.createInvoice("Acme", Triple("Consulting", "3", "80"))
        app.click("Save item 1 for future invoices")
        app.click("Create invoice")
        app.waitFor("INV-$year-001")
        app.click("Back")

        app.click("New invoice")
        app.type("Client name", "Bolt")
        // The saved item adds a line of 3 × 80; removing it from the saved list afterwards leaves
        // that line on the invoice.
        app.click("+ Consulting")
        app.click("Remove saved Consulting")
        app.waitFor("+ Consulting", gone = true)
        app.click("Create invoice")
        app.waitFor("INV-$year-002")
        // 240 with 20% VAT is 288, VAT being left at the form's starting value.
        app.waitFor("Total £288.00")
    }

    @Test
    fun detailMarksPaidAndUnpaidThenDeletes() = AppDriver(signedIn = true).use { app ->
        app.seedInvoice("Acme", 100.0, today, today.plusDays(30))
        app.click("Invoices")
        app.click("INV-$year-001")
        app.click("Mark paid")
        app.waitFor("PAID")
        assertEquals("paid", app.invoices().single().status)
        app.click("Mark unpaid")
        app.waitFor("UNPAID")
        assertEquals("unpaid", app.invoices().single().status)

        app.click("Delete invoice")
        app.waitFor("Delete invoice?")
        app.click("Delete")
        // Deleting from the detail returns to a list with no invoices.
        app.waitFor("0 of 0 invoices")
        assertEquals(emptyList<Any>(), app.invoices())
    }

    @Test
    fun editAndSaveKeepsTheInvoicesVat() = AppDriver(signedIn = true).use { app ->
        app.seedInvoice("Acme", 100.0, today, today.plusDays(30))
        app.click("Invoices")
        app.click("INV-$year-001")
        app.click("Edit")
        app.waitFor("Edit invoice")
        app.waitFor("Acme")
        // The invoice was seeded at 0% VAT, and the edit form must show that rather than a default
        // rate.
        assertEquals("0", app.field("VAT %"))
        app.type("Client name", "Acme Group")
        app.type("Unit price 1", "120")
        app.click("Save changes")

        app.waitFor("Acme Group")
        // One line of 120 at the kept 0% VAT totals 120.
        app.waitFor("Total £120.00")
        assertEquals(120.0, app.invoices().single().grandTotal, 1e-6)
    }

    @Test
    fun removingAnItemKeepsTheOtherLinesNumbers() = AppDriver(signedIn = true).use { app ->
        app.click("Invoices")
        app.click("New invoice")
        app.createInvoice("Acme", Triple("Draft", "1", "999"), Triple("Hosting", "3", "12.25"))
        app.click("Remove item 1")
        assertEquals("Hosting", app.field("Description 1"))
        assertEquals("3.0", app.field("Quantity 1"))
        assertEquals("12.25", app.field("Unit price 1"))
        // 3 × 12.25 = 36.75 with 20% VAT is 44.10.
        app.waitFor("Total 44.10")
    }

    @Test
    fun newInvoiceAfterAnAbandonedIncomeInvoiceStartsEmpty() = AppDriver(signedIn = true).use { app ->
        app.seed { incomeRepository.addIncome(300.0, today.withDayOfMonth(1).toString()) }
        app.click("Income")
        app.click("Invoice")
        app.waitFor("Income entry")
        app.click("Back")
        app.waitFor("0 of 0 invoices")
        app.click("New invoice")
        app.waitFor("Create invoice")
        // Backing out of an invoice started from income must not leave its "Income entry" line in
        // the next new invoice.
        assertFalse(app.shows("Income entry"))
    }

    @Test
    fun invoiceFromTheMonthsIncome() = AppDriver(signedIn = true).use { app ->
        app.seed {
            incomeRepository.addIncome(300.0, today.withDayOfMonth(1).toString())
            incomeRepository.addIncome(200.0, today.withDayOfMonth(1).toString())
        }
        app.click("Income")
        app.click("Invoice")
        app.waitFor("New invoice")
        app.type("Client name", "Acme")
        app.type("VAT %", "0")
        app.click("Create invoice")

        app.waitFor("INV-$year-001")
        // Both incomes of this month are summed, and VAT is typed as 0, so the total is 300 + 200
        // = 500.
        app.waitFor("Total £500.00")
    }

    @Test
    fun invoiceFromASavedWorkWeek() = AppDriver(signedIn = true).use { app ->
        val weekStart = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        app.seed { workLogRepository.saveWeek(weekStart, 4, 0, emptyList()) }
        val rate = app.activity.formulaPrefs.dailyRate
        app.click("Work Log")
        val fmt = DateTimeFormatter.ofPattern("d MMM")
        app.clickInside("${weekStart.format(fmt)} - ${weekStart.plusDays(6).format(fmt)}", 1)
        app.waitFor("Base Pay (4 days × £%.2f)".format(rate))
        // Base pay is one line whose unit price is 4 days × dailyRate, shown to two decimals.
        assertEquals("%.2f".format(4 * rate), app.field("Unit price 1"))
        app.type("Client name", "Depot")
        app.click("Create invoice")

        app.waitFor("INV-$year-001")
        assertTrue(app.invoices().single().notes!!.startsWith("Work week: $weekStart"))
    }

    @Test
    fun removingAnIncomeTakesItsOwnLine() = AppDriver(signedIn = true).use { app ->
        val a = app.activity
        // The view model is built by hand over the app's repositories, so its create state can be
        // read without the screen.
        val vm = InvoiceViewModel(a.invoiceRepository, a.clientRepository, SavedItemRepository(AppDatabase.getInstance(a).savedItemDao()),
            a.workLogRepository, a.formulaPrefs)
        vm.addIncomeToInvoice("week1", 300.0, "Week 1")
        vm.addIncomeToInvoice("week2", 200.0, "Week 2")
        // Incomes are keyed by id, so removing week1 takes away its line and keeps Week 2.
        vm.removeIncomeFromInvoice("week1")
        assertEquals(listOf("Week 2"), vm.createState.value.items.map { it.description })
        // Cancels the view model's scope so its coroutines stop when the test ends.
        vm.viewModelScope.cancel()
    }

    @Test
    fun totalsTakeVatThenTheDeduction() = AppDriver(signedIn = true).use { app ->
        val repo = app.activity.invoiceRepository
        val id = runBlocking {
            repo.createInvoice("", "Acme", "", "", "", "", "", "", today.toString(), today.toString(),
                listOf(InvoiceItemData("A", 2.0, 40.0, 20.0), InvoiceItemData("B", 1.0, 20.0, 0.0)), "",
                vatPercent = 20.0, deductionAmount = 15.0)
        }
        val invoice = runBlocking { repo.getInvoiceById(id)!! }
        // Subtotal is 2 × 40 + 1 × 20 = 100; invoice VAT at 20% is 20; grand total is 100 + 20 −
        // 15 = 105.
        assertEquals(100.0, invoice.subtotal, 1e-6)
        assertEquals(20.0, invoice.totalVat, 1e-6)
        assertEquals(105.0, invoice.grandTotal, 1e-6)
        // Created and edited items keep their own VAT in their line totals: 2 × 40 at 20% is 96.
        val created = runBlocking { repo.getItemsForInvoiceOnce(id) }.first { it.description == "A" }
        assertEquals(20.0, created.vatPercent, 1e-6)
        // Item A's line total keeps its own 20%: 80 × 1.2 = 96.
        assertEquals(96.0, created.total, 1e-6)

        // 2 × 50 at 20% is 120.
        runBlocking {
            repo.updateInvoice(id, "", "Acme", "", "", "", "", "", "", today.toString(),
                listOf(InvoiceItemData("A", 2.0, 50.0, 20.0)), "", vatPercent = 0.0)
        }
        assertEquals(120.0, runBlocking { repo.getItemsForInvoiceOnce(id) }.single().total, 1e-6)
        // After the update at 0% invoice VAT, the grand total is just the 100 subtotal, with no
        // deduction subtracted.
        assertEquals(100.0, runBlocking { repo.getInvoiceById(id)!! }.grandTotal, 1e-6)
    }
}

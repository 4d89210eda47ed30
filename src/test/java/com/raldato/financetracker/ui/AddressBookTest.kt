/*
 * Drives the address book screen through AppDriver by visible label, then checks the screen and
 * the client and invoice repositories, which it reads directly with runBlocking. Each test starts
 * its own signed-in app over the real database. Helpers add a client through the form and read
 * back all clients. The tests cover searching, editing and deleting clients, picking a client into
 * the new, income and edit invoice forms, and invoice settings being kept and printed on an
 * invoice.
 */
package com.raldato.financetracker.ui

import com.raldato.financetracker.AppDriver
import com.raldato.financetracker.data.repository.InvoiceItemData
import java.time.LocalDate
import java.time.Year
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The address book, client editing and invoice settings, signed in, over the real database. */
@RunWith(RobolectricTestRunner::class)
class AddressBookTest {
    /**
     * Reads the stored clients from the repository, so assertions check what was saved rather than
     * what is shown.
     */
    private fun AppDriver.clients() = runBlocking { activity.clientRepository.getAllClientsOnce() }

    /**
     * Saves the add-client form, then waits for the name in the list so the next step starts after
     * the save has shown up.
     */
    private fun AppDriver.addClient(name: String, company: String) {
        click("Add client")
        type("Name", name)
        type("Company", company)
        click("Save client")
        waitFor(name)
    }

    @Test
    fun listSearchAddEditAndDelete() = AppDriver(signedIn = true).use { app ->
        app.click("Invoices")
        app.click("Address book")
        app.waitFor("No clients")
        app.addClient("Acme", "Acme Ltd")
        app.addClient("Bolt", "Bolt plc")

        // The lower-case "acm" still matches Acme and hides Bolt; the empty string afterwards
        // clears the search for the edit step.
        app.type("Search clients", "acm")
        app.waitFor("Acme")
        assertFalse(app.shows("Bolt"))
        app.type("Search clients", "")

        app.click("Edit Acme")
        app.waitFor("Edit client")
        app.type("Email", "ap@acme.test")
        app.click("Save client")
        app.waitFor("ap@acme.test")
        assertEquals("ap@acme.test", app.clients().single { it.name == "Acme" }.email)

        // Deleted while a search is typed, it leaves the list at once.
        app.type("Search clients", "bol")
        app.click("Delete Bolt")
        app.waitFor("Delete Bolt?")
        app.click("Delete")
        // With "bol" still typed, Acme stays filtered out, so the list falls to its empty state
        // once Bolt is gone, while the database keeps Acme.
        app.waitFor("No clients")
        assertEquals(listOf("Acme"), app.clients().map { it.name })
    }

    @Test
    fun pickedClientFillsANewInvoice() = AppDriver(signedIn = true).use { app ->
        app.seed { clientRepository.addClient("Acme", companyName = "Acme Ltd", email = "ap@acme.test") }
        app.click("Invoices")
        app.click("New invoice")
        app.click("Choose client")
        app.click("Acme")
        app.waitFor("ap@acme.test")
        app.click("Add item")
        app.type("Description 1", "Design")
        app.type("Unit price 1", "100")
        app.click("Create invoice")

        // The first invoice of the current year is numbered INV-<year>-001, and its detail shows
        // the picked client's company.
        app.waitFor("INV-${Year.now().value}-001")
        app.waitFor("Acme Ltd")
        val invoice = runBlocking { app.activity.invoiceRepository.getAllInvoicesOnce() }.single()
        assertEquals(app.clients().single().id, invoice.clientId)
    }

    @Test
    fun pickedClientFillsTheIncomeAndEditForms() = AppDriver(signedIn = true).use { app ->
        app.seed {
            clientRepository.addClient("Acme", companyName = "Acme Ltd")
            clientRepository.addClient("Bolt", companyName = "Bolt plc")
            incomeRepository.addIncome(300.0, LocalDate.now().withDayOfMonth(1).toString())
        }
        app.click("Income")
        app.click("Invoice")
        app.click("Choose client")
        app.click("Acme")
        app.waitFor("Acme Ltd")
        // An invoice started from the Income tab gets its first line, "Income entry", from the
        // seeded income.
        assertEquals("Income entry", app.field("Description 1"))
        app.click("Create invoice")
        app.waitFor("INV-${Year.now().value}-001")

        app.click("Edit")
        app.click("Choose client")
        app.click("Bolt")
        app.waitFor("Bolt plc")
        app.click("Save changes")
        app.waitFor("Bolt plc")
        assertEquals("Bolt", runBlocking { app.activity.invoiceRepository.getAllInvoicesOnce() }.single().clientName)
    }

    @Test
    fun invoiceSettingsAreKeptShownAgainAndPrintedOnInvoices() = AppDriver(signedIn = true).use { app ->
        app.click("Settings")
        app.click("Invoice settings")
        app.type("Nome e Cognome", "Ana Smith")
        app.type("Nome Azienda", "Smith Design")
        app.click("Salva")
        app.waitFor("Log out")
        // Saving returns to the main settings screen, where "Log out" shows, and keeps the company
        // name in formulaPrefs.
        assertEquals("Smith Design", app.activity.formulaPrefs.invoiceCompanyName)

        app.click("Invoice settings")
        app.waitFor("Smith Design")
        app.click("Back")
        app.seed {
            // The seeded invoice leaves its own company fields empty, so the names shown on its
            // detail come from the invoice settings.
            invoiceRepository.createInvoice("", "Acme", "", "", "", "", "", "", LocalDate.now().toString(), LocalDate.now().toString(),
                listOf(InvoiceItemData("Work", 1.0, 10.0, 0.0)), "")
        }
        app.click("Invoices")
        app.click("INV-${Year.now().value}-001")
        app.waitFor("Smith Design")
        app.waitFor("Ana Smith")
    }
}

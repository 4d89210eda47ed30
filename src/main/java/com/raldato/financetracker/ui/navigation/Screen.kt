/*
 * Declares the app's navigation destinations, each pairing a route string with a display label and
 * icon. Destinations whose route has a placeholder provide a createRoute helper that builds the
 * concrete path.
 */
package com.raldato.financetracker.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material.icons.filled.WorkHistory
import androidx.compose.ui.graphics.vector.ImageVector

sealed class Screen(
    val route: String,
    val label: String,
    val icon: ImageVector
) {
    data object Dashboard    : Screen("dashboard",    "Home",      Icons.Default.Dashboard)
    data object Income       : Screen("income",       "Income",    Icons.Default.TrendingUp)
    data object Bills        : Screen("bills",        "Bills",     Icons.Default.Receipt)
    data object WorkLog      : Screen("worklog",      "Work Log",  Icons.Default.WorkHistory)
    data object Invoices     : Screen("invoices",     "Invoices",  Icons.Default.Description)
    data object Settings     : Screen("settings",     "Settings",  Icons.Default.Settings)

    /**
     * These sub-screens use routes beginning with settings/, which keeps them distinct from the
     * plain settings route above.
     */
    data object FormulaSettings : Screen("settings/formula",  "Income Formula",  Icons.Default.Calculate)
    data object BillSettings   : Screen("settings/bills",    "Bill Settings",   Icons.Default.Receipt)
    data object ReminderSettings : Screen("settings/reminders", "Reminders",     Icons.Default.Notifications)
    data object InvoiceSettingsNav : Screen("settings/invoices", "Invoice Settings", Icons.Default.Description)

    // Invoicing screens
    data object CreateInvoice   : Screen("invoices/create",         "Create Invoice", Icons.Default.Add)

    /**
     * workLogId is inserted as-is, so it must be a single path segment without slashes to match
     * the {workLogId} placeholder.
     */
    data object CreateInvoiceFromWorkLog : Screen("invoices/create_from_worklog/{workLogId}", "Create Invoice", Icons.Default.Add) {
        fun createRoute(workLogId: String) = "invoices/create_from_worklog/$workLogId"
    }

    /**
     * createRoute appends items unencoded as a query parameter, e.g. createRoute("a,b") gives
     * invoices/create_from_income?items=a,b.
     */
    data object CreateInvoiceFromIncome : Screen("invoices/create_from_income", "Create Invoice", Icons.Default.Add) {
        fun createRoute(items: String) = "invoices/create_from_income?items=$items"
    }
    data object InvoiceDetail   : Screen("invoices/detail/{invoiceId}", "Invoice", Icons.Default.Description) {
        /**
         * invoiceId fills the final path segment, e.g. createRoute("42") gives invoices/detail/42.
         */
        fun createRoute(invoiceId: String) = "invoices/detail/$invoiceId"
    }
    data object EditInvoice     : Screen("invoices/edit/{invoiceId}",   "Edit Invoice", Icons.Default.Edit) {
        fun createRoute(invoiceId: String) = "invoices/edit/$invoiceId"
    }
    data object AddressBook     : Screen("invoices/addressbook?caller={caller}",  "Address Book", Icons.Default.Contacts) {
        /**
         * With a caller, createRoute("edit") yields invoices/addressbook?caller=edit. With null it
         * returns the bare path, so the optional caller query argument is left unset.
         */
        fun createRoute(caller: String? = null) = "invoices/addressbook" + if (caller != null) "?caller=$caller" else ""
    }
    data object EditClient      : Screen("invoices/addressbook/edit/{clientId}", "Edit Client", Icons.Default.Edit) {
        /**
         * A null clientId becomes the literal segment new, e.g. createRoute(null) gives
         * invoices/addressbook/edit/new. The clientId argument is therefore "new" rather than
         * absent.
         */
        fun createRoute(clientId: String?) = "invoices/addressbook/edit/${clientId ?: "new"}"
    }
}

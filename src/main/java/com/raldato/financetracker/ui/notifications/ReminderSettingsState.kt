/*
 * Holds the six reminder flags, all on by default, plus a loading flag, as one immutable snapshot.
 */
package com.raldato.financetracker.ui.notifications

data class ReminderSettingsState(
    val billDueReminder: Boolean = true,
    val overdueReminder: Boolean = true,
    val budgetAlert: Boolean = true,
    val workLogReminder: Boolean = true,
    val syncReminder: Boolean = true,
    val invoiceDueDayReminder: Boolean = true,
    val loading: Boolean = false
)

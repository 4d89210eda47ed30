/*
 * Reply to getPrefs; each flag defaults to true when the constructor omits it.
 */
package com.raldato.financetracker.notification

data class NotificationPrefsResponse(
    val billDueReminder: Boolean = true,
    val overdueReminder: Boolean = true,
    val budgetAlert: Boolean = true,
    val workLogReminder: Boolean = true,
    val syncReminder: Boolean = true
)

/*
 * Body sent to NotificationApi.updatePrefs, carrying five preference flags.
 */
package com.raldato.financetracker.notification

data class NotificationPrefsRequest(
    val billDueReminder: Boolean,
    val overdueReminder: Boolean,
    val budgetAlert: Boolean,
    val workLogReminder: Boolean,
    val syncReminder: Boolean
)

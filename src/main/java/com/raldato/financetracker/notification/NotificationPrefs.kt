/*
 * Keeps six on/off notification preferences in a private SharedPreferences file, with one key per
 * flag. Each getter reads the stored value on every access and returns true when the key was never
 * written. Each setter writes through immediately. The class therefore holds no state of its own
 * beyond the SharedPreferences handle, and a new instance sees the same values.
 */
package com.raldato.financetracker.notification

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationPrefs @Inject constructor(
    @ApplicationContext context: Context
) {
    /**
     * The file name is part of the stored format; renaming it would reset every flag to true.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("notification_prefs", Context.MODE_PRIVATE)

    /**
     * apply() writes to disk asynchronously, but it updates the in-memory value at once, so the
     * next get already returns the new value.
     */
    var billDueReminder: Boolean
        get() = prefs.getBoolean(KEY_BILL_DUE, true)
        set(value) = prefs.edit().putBoolean(KEY_BILL_DUE, value).apply()

    var overdueReminder: Boolean
        get() = prefs.getBoolean(KEY_OVERDUE, true)
        set(value) = prefs.edit().putBoolean(KEY_OVERDUE, value).apply()

    var budgetAlert: Boolean
        get() = prefs.getBoolean(KEY_BUDGET, true)
        set(value) = prefs.edit().putBoolean(KEY_BUDGET, value).apply()

    var workLogReminder: Boolean
        get() = prefs.getBoolean(KEY_WORK_LOG, true)
        set(value) = prefs.edit().putBoolean(KEY_WORK_LOG, value).apply()

    var syncReminder: Boolean
        get() = prefs.getBoolean(KEY_SYNC, true)
        set(value) = prefs.edit().putBoolean(KEY_SYNC, value).apply()

    var invoiceDueDayReminder: Boolean
        get() = prefs.getBoolean(KEY_INVOICE_DUE_DAY, true)
        set(value) = prefs.edit().putBoolean(KEY_INVOICE_DUE_DAY, value).apply()

    /**
     * These key strings identify stored values; changing one resets that flag to its default of
     * true.
     */
    companion object {
        private const val KEY_BILL_DUE = "bill_due_reminder"
        private const val KEY_OVERDUE = "overdue_reminder"
        private const val KEY_BUDGET = "budget_alert"
        private const val KEY_WORK_LOG = "work_log_reminder"
        private const val KEY_SYNC = "sync_reminder"
        private const val KEY_INVOICE_DUE_DAY = "invoice_due_day_reminder"
    }
}

package com.raldato.financetracker.data.local

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Work log settings: the day a work week starts (0 = Sunday, 1 = Monday .. 6 = Saturday) and how
 * many days after the week's last day it is paid.
 */
@Singleton
class WorkLogPrefs @Inject constructor(
    @ApplicationContext context: Context
) {
    private val prefs: SharedPreferences = context
        .getSharedPreferences("work_log_prefs", Context.MODE_PRIVATE)

    var weekStartDay: Int
        get() = prefs.getInt("week_start_day", 1)
        set(v) { prefs.edit().putInt("week_start_day", v).apply() }

    var payDateOffset: Int
        get() = prefs.getInt("pay_date_offset", 2)
        set(v) { prefs.edit().putInt("pay_date_offset", v).apply() }
}

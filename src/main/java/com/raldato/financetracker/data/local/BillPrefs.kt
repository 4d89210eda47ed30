package com.raldato.financetracker.data.local

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Bill settings: the weekday weekly bills fall on (1 = Monday .. 7 = Sunday), an optional extra
 * weekday, and the template month that "copy month" copies from.
 */
@Singleton
class BillPrefs @Inject constructor(
    @ApplicationContext context: Context
) {
    private val prefs: SharedPreferences = context
        .getSharedPreferences("bill_prefs", Context.MODE_PRIVATE)

    var weeklyBillDay: Int
        get() = prefs.getInt("weekly_bill_day", 1)
        set(v) { prefs.edit().putInt("weekly_bill_day", v).apply() }

    // Null when no extra day is set.
    var extraBillDay: Int?
        get() = prefs.getInt("extra_bill_day", 0).takeIf { it in 1..7 }
        set(v) { prefs.edit().putInt("extra_bill_day", v ?: 0).apply() }

    var templateMonth: Int
        get() = prefs.getInt("template_month", LocalDate.now().monthValue)
        set(v) { prefs.edit().putInt("template_month", v).apply() }

    var templateYear: Int
        get() = prefs.getInt("template_year", LocalDate.now().year)
        set(v) { prefs.edit().putInt("template_year", v).apply() }
}

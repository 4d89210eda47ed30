/*
 * Holds one day's row in the week editor: its label, date, worked flag and stops.
 */
package com.raldato.financetracker.ui.worklog

import java.time.LocalDate

data class DayEntry(
    val dayName: String,
    val date:    LocalDate,
    val worked:  Boolean = false,
    val stops:   Int     = 0
)

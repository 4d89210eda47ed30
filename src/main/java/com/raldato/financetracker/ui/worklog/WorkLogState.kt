/*
 * Holds everything the work-log screen shows: the stored weeks, the week open in the editor and
 * the settings that label and format it.
 */
package com.raldato.financetracker.ui.worklog

import com.raldato.financetracker.data.local.entity.WeeklyWorkLogEntity
import java.time.LocalDate

/**
 * Dialog text fields such as bonus and the pay-date parts stay raw strings here, and they are
 * parsed only when the week is saved. A non-null showDeleteConfirm is the id of the week waiting
 * for deletion.
 */
data class WorkLogState(
    val weeks:           List<WeeklyWorkLogEntity> = emptyList(),
    val currentWeekDays: List<DayEntry>            = emptyList(),
    val currencySymbol:  String                    = "£",
    val showNewWeekDialog: Boolean                 = false,
    val selectedWeekStart: LocalDate               = LocalDate.now(),
    val bonus:           String                    = "",
    val editingWeekId:   String?                   = null,
    val showDeleteConfirm: String?                 = null,
    val labelQty:        String                    = "Days",
    val labelExtras:     String                    = "Extras",
    val extrasEnabled:   Boolean                   = true,
    val workLogEnabled:  Boolean                   = true,
    val payDay:          String                    = "",
    val payMonth:        String                    = "",
    val payYear:         String                    = ""
)

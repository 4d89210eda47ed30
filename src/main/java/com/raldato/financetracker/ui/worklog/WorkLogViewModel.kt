package com.raldato.financetracker.ui.worklog

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * Text containing 'T' is read as an instant and dated in the device's zone. Anything else must be
 * an ISO date; otherwise parsing throws.
 */
private fun parseDate(dateStr: String): LocalDate =
    if (dateStr.contains('T')) Instant.parse(dateStr).atZone(ZoneId.systemDefault()).toLocalDate()
    else LocalDate.parse(dateStr)

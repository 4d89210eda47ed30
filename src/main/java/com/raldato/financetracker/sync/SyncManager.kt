package com.raldato.financetracker.sync

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Both formats use UTC, so the clock time is not shifted. For example, "yyyy-MM-ddTHH:mm:ss.SSSZ"
 * becomes "yyyy-MM-dd HH:mm:ss".
 */
internal fun formatDateForMySQL(isoDate: String?): String? {
    if (isoDate == null) return null
    return try {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val date = inputFormat.parse(isoDate)
        outputFormat.format(date!!)
    } catch (e: Exception) {
        // Unparseable input: cut to the date-time part and strip the ISO markers
        isoDate.substring(0, minOf(isoDate.length, 19)).replace("T", " ").replace("Z", "")
    }
}

internal fun normalizeDate(dateStr: String?): String? {
    if (dateStr == null) return null
    val trimmed = dateStr.trim()
    if (trimmed.isEmpty()) return null
    return try {
        if (trimmed.contains('T')) {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            val date = inputFormat.parse(trimmed)
            outputFormat.format(date!!)
        } else {
            trimmed.substring(0, 10)
        }
    } catch (e: Exception) {
        // This also covers 'T' input without milliseconds or a 'Z', by keeping its first 10
        // characters.
        trimmed.substring(0, minOf(trimmed.length, 10))
    }
}

/*
 * Turns bill records into CSV text and writes that text to a file, either in the app's cache or in
 * the public Downloads folder. Callers pass the result of generateCsv into either save method, and
 * the month and year range is used only to build the file name. The cache save throws IOException
 * on failure, while the Downloads save returns any failure as a Result.
 */
package com.raldato.financetracker.bills

import android.content.Context
import com.raldato.financetracker.data.local.entity.BillEntity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.time.YearMonth

object CsvExporter {

    fun generateCsv(
        bills: List<BillEntity>,
        currencySymbol: String,
        fromMonth: Int,
        fromYear: Int,
        toMonth: Int,
        toYear: Int
    ): String {
        val sb = StringBuilder()
        // Add header
        sb.append("Name,Due Date,Amount,Status,Frequency,Month,Year\n")

        // Bills are ordered by year, month and day, and on the same day unpaid bills come before
        // paid ones because false sorts before true.
        val sortedBills = bills.sortedWith(
            compareBy<BillEntity> { it.dueYear }
                .thenBy { it.dueMonth }
                .thenBy { it.dueDay }
                .thenBy { it.isPaid }
        )

        // Amounts carry the given currency symbol, so 1234.5 in pounds becomes "£1,234.50". The
        // grouping comma is why this field is quoted.
        val money = { amount: Double -> "$currencySymbol${"%,.2f".format(amount)}" }

        for (bill in sortedBills) {
            // Clamping keeps YearMonth.of from throwing on an out-of-range month, so a stored 13
            // is named as December.
            val month = bill.dueMonth.coerceIn(1, 12)
            val day = bill.dueDay
            // The enum name is title-cased, so MARCH becomes "March".
            val monthName = YearMonth.of(bill.dueYear, month).month.name
                .lowercase()
                .replaceFirstChar { it.uppercase() }
            
            // Day 5 of month 3 gives "5 March" followed by the year.
            val dueDateStr = "$day $monthName ${bill.dueYear}"
            val amountStr = money(bill.amount)
            val statusStr = if (bill.isPaid) "Paid" else "Unpaid"
            // A null frequency is written as "onetime".
            val freqStr = bill.frequency ?: "onetime"

            // Escape quotes: replace " with ""
            val safeName = escapeCsv(bill.name)
            val safeFreq = escapeCsv(freqStr)

            // Every text field is wrapped in quotes, while the month and year columns are written
            // as bare numbers.
            sb.append("\"$safeName\",")
            sb.append("\"$dueDateStr\",")
            sb.append("\"$amountStr\",")
            sb.append("\"$statusStr\",")
            sb.append("\"$safeFreq\",")
            sb.append("${bill.dueMonth},")
            sb.append("${bill.dueYear}\n")
        }

        return sb.toString()
    }

    private fun escapeCsv(value: String): String {
        return value.replace("\"", "\"\"")
    }

    /** Saves CSV to the app's cache/exports directory and returns the File. */
    @Throws(IOException::class)
    fun saveToCache(
        context: Context,
        csvContent: String,
        fromMonth: Int,
        fromYear: Int,
        toMonth: Int,
        toYear: Int
    ): File {
        val exportDir = File(context.cacheDir, "exports")
        if (!exportDir.exists()) {
            // mkdirs also creates any missing parent directories.
            exportDir.mkdirs()
        }

        // Months 1 to 3 give "bills_1-<fromYear>_to_3-<toYear>.csv", so saving the same range
        // again writes to the same file name.
        val filename = "bills_${fromMonth}-${fromYear}_to_${toMonth}-${toYear}.csv"
        val file = File(exportDir, filename)

        // FileOutputStream truncates any existing file, and the nested use blocks close the writer
        // and then the stream, even when the write throws.
        FileOutputStream(file).use { output ->
            OutputStreamWriter(output).use { writer ->
                writer.write(csvContent)
            }
        }

        return file
    }

    /** Saves CSV directly to the public Downloads folder. */
    fun saveToDownloads(
        context: Context,
        csvContent: String,
        fromMonth: Int,
        fromYear: Int,
        toMonth: Int,
        toYear: Int
    ): Result<Unit> {
        // Every exception, including a failed insert or write, becomes Result.failure instead of
        // being thrown.
        return try {
            val filename = "bills_${fromMonth}_${fromYear}_to_${toMonth}_${toYear}.csv"

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                val values = android.content.ContentValues().apply {
                    put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "text/csv")
                    // IS_PENDING set to 1 keeps the new Downloads entry hidden from other apps
                    // until its content has been written.
                    put(android.provider.MediaStore.MediaColumns.IS_PENDING, 1)
                }
                
                val resolver = context.contentResolver
                val uri = resolver.insert(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                
                if (uri != null) {
                    resolver.openOutputStream(uri)?.use { os ->
                        os.write(csvContent.toByteArray())
                    }
                    values.clear()
                    // Clearing IS_PENDING once the stream is closed publishes the finished file.
                    values.put(android.provider.MediaStore.MediaColumns.IS_PENDING, 0)
                    resolver.update(uri, values, null, null)
                }
            } else {
                // Pre Android 10 fallback (legacy storage)
                @Suppress("DEPRECATION")
                val downloadsDir = android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_DOWNLOADS
                )
                // This path uses the same name pattern as the MediaStore branch, with underscores
                // between month and year.
                val file = File(downloadsDir, filename)
                FileOutputStream(file).use { output ->
                    OutputStreamWriter(output).use { writer ->
                        writer.write(csvContent)
                    }
                }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

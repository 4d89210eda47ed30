/*
 * Renders a list of bills into a paged PDF in the app's cache directory and returns that file.
 * generatePdf sorts the bills, then builds pages in a loop: page one gets drawHeader and
 * drawSummary, and later pages get drawContinuationHeader. Every page then gets drawTableRows and
 * drawFooter. Each drawing helper takes a starting y and returns the y below what it drew, so the
 * vertical layout passes from one call to the next. drawTableRows also returns the index of the
 * next undrawn bill, which is the only state carried from page to page. Each page is started and
 * finished before the next one, and the document is written out and then closed on every path.
 */
package com.raldato.financetracker.bills

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import com.raldato.financetracker.data.local.entity.BillEntity
import java.io.File
import java.io.FileOutputStream
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter

object BillPdfGenerator {

    private const val PAGE_WIDTH = 595
    private const val PAGE_HEIGHT = 842
    private const val MARGIN = 40f
    private const val ROW_HEIGHT = 18f
    /**
     * Rows stop once y passes 842 - 40 - 60 = 742, which keeps them above the footer line at 802.
     */
    private const val PAGE_CONTENT_END = PAGE_HEIGHT - MARGIN - 60

    fun generatePdf(
        context: Context,
        bills: List<BillEntity>,
        currencySymbol: String,
        fromMonth: Int,
        fromYear: Int,
        toMonth: Int,
        toYear: Int
    ): File {
        // Months are clamped before use, so 0 becomes 1 and 13 becomes 12 in the header, the date
        // range and the file name.
        val safeFromMonth = fromMonth.coerceIn(1, 12)
        val safeToMonth = toMonth.coerceIn(1, 12)

        val document = PdfDocument()
        try {
            // The sort runs by year, month, then day. Comparing isPaid puts false before true, so
            // on the same date unpaid bills are listed before paid ones.
            val sortedBills = bills.sortedWith(compareBy<BillEntity> { it.dueYear }
                .thenBy { it.dueMonth }
                .thenBy { it.dueDay }
                .thenBy { it.isPaid })

            var currentPage = 1
            var billIndex = 0
            // The format uses the default locale, so with the symbol "$" and an amount of 1234.5
            // it gives "$1,234.50" where the locale groups with commas.
            val money = { amount: Double -> "$currencySymbol${"%,.2f".format(amount)}" }

            // Each pass fills one page; drawTableRows reports where the next page must resume. The
            // first page is always drawn, so a range with no bills still gives its header and
            // summary.
            while (billIndex < sortedBills.size || currentPage == 1) {
                val pageInfo = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, currentPage).create()
                val page = document.startPage(pageInfo)
                val canvas = page.canvas

                var currentY: Float

                if (currentPage == 1) {
                    // On page one the header ends at y=150 and the summary at 252. The table
                    // header then moves rows to 282, so 26 rows fit: after 25 rows y is 732, and
                    // after 26 it is 750, which is past 742.
                    currentY = drawHeader(canvas, currencySymbol, safeFromMonth, fromYear, safeToMonth, toYear)
                    currentY = drawSummary(canvas, sortedBills, money, currentY)
                } else {
                    // Continuation pages start rows at 85 + 30 = 115, so they hold 35 rows: after
                    // 34 rows y is 727, and after 35 it is 745.
                    currentY = drawContinuationHeader(canvas, currentPage)
                }

                val result = drawTableRows(canvas, sortedBills, money, billIndex, currentY)
                // drawTableRows draws at least one row whenever bills remain, so billIndex always
                // advances and the loop ends.
                billIndex = result.second

                drawFooter(canvas)

                document.finishPage(page)
                currentPage++
            }

            // Exports go into an "exports" subfolder of the cache, which is created on first use.
            val outputDir = File(context.cacheDir, "exports").apply {
                if (!exists()) mkdirs()
            }

            val fromStr = "$safeFromMonth-$fromYear"
            val toStr = "$safeToMonth-$toYear"
            // The name depends only on the clamped range, so a second export of the same range
            // overwrites the earlier file.
            val outputFile = File(outputDir, "bills_${fromStr}_to_${toStr}.pdf")

            FileOutputStream(outputFile).use { outputStream ->
                document.writeTo(outputStream)
            }

            return outputFile

        } catch (e: Exception) {
            // Any failure, including an I/O error while writing, is rethrown as a RuntimeException
            // that keeps the original as its cause.
            throw RuntimeException("Failed to generate PDF: ${e.message}", e)
        } finally {
            // The document is closed on both success and failure, after writeTo has finished.
            document.close()
        }
    }

    /**
     * This draws the title, date range, generation date and a divider, and returns 40 + 40 + 20 +
     * 30 + 20 = 150 as the next y.
     */
    private fun drawHeader(
        canvas: Canvas,
        currencySymbol: String,
        fromMonth: Int,
        fromYear: Int,
        toMonth: Int,
        toYear: Int
    ): Float {
        var y = MARGIN

        val titlePaint = Paint().apply {
            color = Color.parseColor("#2563EB")
            textSize = 24f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        // drawText takes a baseline, so the 24 is added to push the 24-size title below the top
        // margin.
        canvas.drawText("PayPilot - Bills Export", MARGIN, y + 24, titlePaint)
        y += 40

        val dateRange = formatDateRange(fromMonth, fromYear, toMonth, toYear)
        val subtitlePaint = Paint().apply {
            color = Color.parseColor("#64748b")
            textSize = 12f
        }
        canvas.drawText("Date Range: $dateRange", MARGIN, y, subtitlePaint)
        y += 20

        // The generation date comes from the device clock in its local time zone.
        val generatedDate = LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy"))
        canvas.drawText("Generated: $generatedDate", MARGIN, y, subtitlePaint)
        y += 30

        val linePaint = Paint().apply {
            color = Color.parseColor("#e2e8f0")
            strokeWidth = 1f
        }
        canvas.drawLine(MARGIN, y, PAGE_WIDTH - MARGIN, y, linePaint)

        return y + 20
    }

    /**
     * A shorter header with the page number, returning 40 + 30 + 15 = 85 as the next y.
     */
    private fun drawContinuationHeader(canvas: Canvas, pageNumber: Int): Float {
        var y = MARGIN

        val titlePaint = Paint().apply {
            color = Color.parseColor("#2563EB")
            textSize = 16f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        canvas.drawText("PayPilot - Bills Export (Page $pageNumber)", MARGIN, y + 16, titlePaint)
        y += 30

        val linePaint = Paint().apply {
            color = Color.parseColor("#e2e8f0")
            strokeWidth = 1f
        }
        canvas.drawLine(MARGIN, y, PAGE_WIDTH - MARGIN, y, linePaint)

        return y + 15
    }

    /**
     * Counts and totals cover every bill in the list, not just those on the first page. It returns
     * startY + 102.
     */
    private fun drawSummary(canvas: Canvas, bills: List<BillEntity>, money: (Double) -> String, startY: Float): Float {
        var y = startY

        val headerPaint = Paint().apply {
            color = Color.parseColor("#64748b")
            textSize = 10f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        val valuePaint = Paint().apply {
            color = Color.parseColor("#1e293b")
            textSize = 10f
        }

        canvas.drawText("SUMMARY", MARGIN, y, headerPaint)
        y += 20

        val totalBills = bills.size
        val paidBills = bills.count { it.isPaid }
        val unpaidBills = totalBills - paidBills
        val totalAmount = bills.sumOf { it.amount }
        val paidAmount = bills.filter { it.isPaid }.sumOf { it.amount }
        // The unpaid amount is the total minus the paid amount, so with bills of 10.0 paid and 5.5
        // unpaid it shows 5.5.
        val unpaidAmount = totalAmount - paidAmount

        canvas.drawText("Total Bills: $totalBills", MARGIN, y, valuePaint)
        canvas.drawText("Paid: $paidBills", MARGIN + 150, y, valuePaint)
        canvas.drawText("Unpaid: $unpaidBills", MARGIN + 250, y, valuePaint)
        y += 18

        canvas.drawText("Total Amount: ${money(totalAmount)}", MARGIN, y, valuePaint)
        y += 14
        canvas.drawText("Paid: ${money(paidAmount)}", MARGIN, y, valuePaint)
        canvas.drawText("Unpaid: ${money(unpaidAmount)}", MARGIN + 150, y, valuePaint)
        y += 30

        val linePaint = Paint().apply {
            color = Color.parseColor("#e2e8f0")
            strokeWidth = 1f
        }
        canvas.drawLine(MARGIN, y, PAGE_WIDTH - MARGIN, y, linePaint)

        return y + 20
    }

    /**
     * The column headers are repeated on every page. The first value in the returned pair is the y
     * after the last row, and the second is the next bill index, equal to bills.size when all
     * bills are done.
     */
    private fun drawTableRows(
        canvas: Canvas,
        bills: List<BillEntity>,
        money: (Double) -> String,
        startIndex: Int,
        startY: Float
    ): Pair<Float, Int> {
        var y = startY
        var index = startIndex

        val headerBgPaint = Paint().apply { color = Color.parseColor("#f1f5f9") }
        canvas.drawRect(MARGIN, y, PAGE_WIDTH - MARGIN, y + 25, headerBgPaint)

        val headerPaint = Paint().apply {
            color = Color.parseColor("#64748b")
            textSize = 9f
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }

        canvas.drawText("NAME", MARGIN + 5, y + 16, headerPaint)
        canvas.drawText("DUE DATE", MARGIN + 180, y + 16, headerPaint)
        canvas.drawText("AMOUNT", MARGIN + 300, y + 16, headerPaint)
        canvas.drawText("STATUS", MARGIN + 400, y + 16, headerPaint)

        y += 30

        val rowPaint = Paint().apply {
            color = Color.parseColor("#1e293b")
            textSize = 9f
        }
        val paidPaint = Paint().apply {
            color = Color.parseColor("#4CAF50")
            textSize = 9f
        }
        val unpaidPaint = Paint().apply {
            color = Color.parseColor("#f44336")
            textSize = 9f
        }

        while (index < bills.size) {
            val bill = bills[index]

            // Only the month used for the name is clamped; the day and year are printed as stored.
            val safeBillMonth = bill.dueMonth.coerceIn(1, 12)
            val monthName = YearMonth.of(bill.dueYear, safeBillMonth).month.name.lowercase()
                .replaceFirstChar { it.uppercase() }
            val dueDate = "${bill.dueDay} $monthName ${bill.dueYear}"

            // Long names are cut to 22 characters plus "...", so a shown name is never longer than
            // 25.
            val displayName = if (bill.name.length > 25) {
                bill.name.take(22) + "..."
            } else {
                bill.name
            }

            canvas.drawText(displayName, MARGIN + 5, y + 12, rowPaint)
            canvas.drawText(dueDate, MARGIN + 180, y + 12, rowPaint)
            canvas.drawText(
                money(bill.amount),
                MARGIN + 300,
                y + 12,
                rowPaint
            )

            val statusPaint = if (bill.isPaid) paidPaint else unpaidPaint
            val status = if (bill.isPaid) "Paid" else "Unpaid"
            canvas.drawText(status, MARGIN + 400, y + 12, statusPaint)

            y += ROW_HEIGHT
            index++

            if (y > PAGE_CONTENT_END) break
        }

        return Pair(y, index)
    }

    private fun drawFooter(canvas: Canvas) {
        // The footer sits at a fixed position, 30 units above the bottom edge, with its divider 10
        // units higher.
        val footerY = PAGE_HEIGHT - 30f

        val linePaint = Paint().apply {
            color = Color.parseColor("#e2e8f0")
            strokeWidth = 0.5f
        }
        canvas.drawLine(MARGIN, footerY - 10, PAGE_WIDTH - MARGIN, footerY - 10, linePaint)

        val textPaint = Paint().apply {
            color = Color.parseColor("#94a3b8")
            textSize = 8f
        }

        val footerText = "Bills exported with PayPilot | https://vendor.example/paypilot"
        val textWidth = textPaint.measureText(footerText)
        // The text is centered by measuring its width: x = (595 - width) / 2.
        canvas.drawText(footerText, (PAGE_WIDTH - textWidth) / 2, footerY, textPaint)
    }

    private fun formatDateRange(fromMonth: Int, fromYear: Int, toMonth: Int, toYear: Int): String {
        val safeFromMonth = fromMonth.coerceIn(1, 12)
        val safeToMonth = toMonth.coerceIn(1, 12)

        val fromMonthStr = YearMonth.of(fromYear, safeFromMonth).month
            .name.lowercase().replaceFirstChar { it.uppercase() }
        val toMonthStr = YearMonth.of(toYear, safeToMonth).month
            .name.lowercase().replaceFirstChar { it.uppercase() }

        return when {
            // With equal years and months this gives "Month Year". With the same year it gives
            // "From - To Year", and otherwise the year is shown on both ends.
            fromYear == toYear && fromMonth == toMonth -> "$fromMonthStr $fromYear"
            fromYear == toYear -> "$fromMonthStr - $toMonthStr $fromYear"
            else -> "$fromMonthStr $fromYear - $toMonthStr $toYear"
        }
    }
}

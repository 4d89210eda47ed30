/*
 * Reminds the user of unpaid invoices due today, running on the daily schedule set at boot. A
 * preference can switch it off before any work is done. Otherwise each run ensures the channel
 * exists, asks the repository for unpaid invoices due on today's date, and posts one notification
 * listing them only when there are any.
 */
package com.raldato.financetracker.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import androidx.core.app.NotificationCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.raldato.financetracker.data.repository.InvoiceRepository
import com.raldato.financetracker.notification.NotificationPrefs

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Runs daily. Checks if any invoices are unpaid and due today.
 * If found, sends a notification asking whether the invoice has been paid.
 */
@HiltWorker
class InvoiceReminderWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val invoiceRepository: InvoiceRepository,
    private val notificationPrefs: NotificationPrefs
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // The preference is checked first, so a disabled reminder neither creates the channel nor
        // queries the repository.
        if (!notificationPrefs.invoiceDueDayReminder) return Result.success()

        val channelId = "invoice_reminders"

        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)
            as NotificationManager
        val channel = NotificationChannel(
            channelId,
            "Invoice Reminders",
            NotificationManager.IMPORTANCE_HIGH
        )
        manager.createNotificationChannel(channel)

        // Today's date in year-month-day ISO form is the text key passed to the repository query;
        // it follows the device's default time zone.
        val todayIso = LocalDate.now()
            .format(DateTimeFormatter.ISO_LOCAL_DATE)

        val dueToday = invoiceRepository.getUnpaidInvoicesDueOn(todayIso)

        if (dueToday.isNotEmpty()) {
            val totalDue = dueToday.sumOf { it.grandTotal }
            // Each line shows the invoice number, the client and the grand total to two decimals,
            // so a grand total of 250 prints as £250.00.
            val invoiceList = dueToday.joinToString("\n") {
                "• ${it.invoiceNumber} - ${it.clientName} - £${"%.2f".format(it.grandTotal)}"
            }

            val notification = NotificationCompat.Builder(applicationContext, channelId)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("📋 Invoice Due Today")
                .setContentText("Has your invoice been paid?")
                .setStyle(NotificationCompat.BigTextStyle().bigText(invoiceList))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build()

            // This fixed ID is separate from the bill reminders, so a later run replaces only this
            // notification.
            manager.notify(1003, notification)
        }

        return Result.success()
    }
}

/*
 * Posts a daily reminder of bills due tomorrow. WorkManager runs it on the 24-hour schedule the
 * boot receiver enqueues, and Hilt injects the repository. Each run ensures the channel exists,
 * reads tomorrow's bills, and notifies only when there are any.
 */
package com.raldato.financetracker.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import androidx.core.app.NotificationCompat
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.raldato.financetracker.data.repository.BillRepository

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Runs daily at 9:00 PM. Sends a notification listing any bills scheduled for tomorrow.
 * If no bills are due tomorrow, no notification is sent.
 */
@HiltWorker
class BillReminderWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val billRepository: BillRepository
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val channelId = "bill_reminders"

        // Ensure notification channel exists
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)
            as NotificationManager
        // The channel is re-created on every run before notify, so it exists on first use;
        // re-creating an existing channel keeps its user-set importance.
        val channel = NotificationChannel(
            channelId,
            "Bill Reminders",
            NotificationManager.IMPORTANCE_HIGH
        )
        manager.createNotificationChannel(channel)

        // Query bills due tomorrow
        val billsTomorrow = billRepository.getBillsDueTomorrow()
        if (billsTomorrow.isNotEmpty()) {
            val totalAmount = billsTomorrow.sumOf { it.amount }
            // For bills of 12.5 and 30, the summary reads "2 bill(s) totalling £42.50" and the
            // expanded text lists both bills.
            val billList = billsTomorrow.joinToString("\n") { "• ${it.name} - £${"%.2f".format(it.amount)}" }

            val notification = NotificationCompat.Builder(applicationContext, channelId)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle("📅 Bills Due Tomorrow")
                .setContentText(
                    "${billsTomorrow.size} bill(s) totalling £${"%.2f".format(totalAmount)}"
                )
                .setStyle(NotificationCompat.BigTextStyle().bigText(billList))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build()

            // The ID is fixed, so the next run replaces this notification rather than stacking a
            // second one.
            manager.notify(1001, notification)
        }

        // The worker returns success even when nothing was sent, so an empty day doesn't count as
        // a failed run.
        return Result.success()
    }
}

/*
 * Lists overdue bills in a daily notification unless the overdue preference is off. Each run
 * checks the preference, ensures the channel exists and reads overdue bills from the repository.
 * It posts one high-priority notification with a count, a total and a per-bill list only when any
 * bills are overdue.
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
import com.raldato.financetracker.notification.NotificationPrefs

import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Runs daily at 10:00 AM. Sends a notification listing overdue bills.
 * If no bills are overdue, no notification is sent.
 */
@HiltWorker
class OverdueReminderWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParams: WorkerParameters,
    private val billRepository: BillRepository,
    private val notificationPrefs: NotificationPrefs
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        // The preference is read on every run, so turning it back on takes effect at the next
        // daily run without rescheduling.
        if (!notificationPrefs.overdueReminder) return Result.success()

        val channelId = "overdue_reminders"

        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE)
            as NotificationManager
        val channel = NotificationChannel(
            channelId,
            "Overdue Reminders",
            NotificationManager.IMPORTANCE_HIGH
        )
        manager.createNotificationChannel(channel)

        val overdueBills = billRepository.getOverdueBills()
        if (overdueBills.isNotEmpty()) {
            // Three bills of 10, 20 and 5.5 give "3 overdue bill(s) totalling £35.50".
            val totalOverdue = overdueBills.sumOf { it.amount }
            val billList = overdueBills.joinToString("\n") { "• ${it.name} - £${"%.2f".format(it.amount)}" }

            // Uses the alert icon rather than the info icon of the other reminders.
            val notification = NotificationCompat.Builder(applicationContext, channelId)
                .setSmallIcon(android.R.drawable.ic_dialog_alert)
                .setContentTitle("⚠️ Overdue Bills")
                .setContentText(
                    "${overdueBills.size} overdue bill(s) totalling £${"%.2f".format(totalOverdue)}"
                )
                .setStyle(NotificationCompat.BigTextStyle().bigText(billList))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .build()

            // This fixed ID is distinct from the other reminders, so the next run's list replaces
            // this one.
            manager.notify(1002, notification)
        }

        return Result.success()
    }
}

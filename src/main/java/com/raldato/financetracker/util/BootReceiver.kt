package com.raldato.financetracker.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.raldato.financetracker.worker.BillReminderWorker
import com.raldato.financetracker.worker.InvoiceReminderWorker
import com.raldato.financetracker.worker.OverdueReminderWorker

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Re-enqueues the daily reminder workers after device reboot.
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other broadcast delivered to this receiver is ignored, so nothing is scheduled for
        // it.
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            scheduleDailyReminders(context)
        }
    }

    companion object {
        /**
         * Enqueues the three daily reminders under their unique names; an already-enqueued one is
         * kept as it is. Run on boot, and by the app at start.
         */
        fun scheduleDailyReminders(context: Context) {
            // On boot: re-enqueue bill reminder worker
            val billRequest = PeriodicWorkRequestBuilder<BillReminderWorker>(24, TimeUnit.HOURS)
                .setInitialDelay(calculateDelayUntilHour(21), TimeUnit.MILLISECONDS)
                .build()

            // The unique name identifies the schedule. KEEP leaves an already-enqueued schedule
            // with this name as it is, so a reboot never shifts its firing time or period.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "bill_reminder_daily",
                ExistingPeriodicWorkPolicy.KEEP,
                billRequest
            )

            // The overdue and invoice workers both aim for 10:00 and run independently of each
            // other.
            val overdueRequest = PeriodicWorkRequestBuilder<OverdueReminderWorker>(24, TimeUnit.HOURS)
                .setInitialDelay(calculateDelayUntilHour(10), TimeUnit.MILLISECONDS)
                .build()

            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "overdue_reminder_daily",
                ExistingPeriodicWorkPolicy.KEEP,
                overdueRequest
            )

            val invoiceRequest = PeriodicWorkRequestBuilder<InvoiceReminderWorker>(24, TimeUnit.HOURS)
                .setInitialDelay(calculateDelayUntilHour(10), TimeUnit.MILLISECONDS)
                .build()

            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "invoice_reminder_daily",
                ExistingPeriodicWorkPolicy.KEEP,
                invoiceRequest
            )
        }

        /**
         * Calculates initial delay so the worker fires at the given hour of the day.
         * If that hour has already passed today, targets the same hour tomorrow.
         *
         * @param targetHour The hour of day (0-23) to fire.
         * @return Delay in milliseconds.
         */
        private fun calculateDelayUntilHour(targetHour: Int): Long {
            // Example: at 22:30 the 21:00 target has already passed, so it moves to tomorrow and the
            // delay is 22.5 h = 81,000,000 ms. At 08:15 with a 10:00 target, the delay is 1 h 45 m =
            // 6,300,000 ms.
            val now = Calendar.getInstance()
            val target = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, targetHour)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }

            // If target hour has already passed today, schedule for tomorrow
            if (target.before(now)) {
                // Adding to DATE rolls over month and year boundaries.
                target.add(Calendar.DATE, 1)
            }

            // The result is never negative. It is 0 only when now falls exactly on the target hour,
            // because before() is false for equal times.
            return target.timeInMillis - now.timeInMillis
        }
    }
}

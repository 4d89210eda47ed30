/*
 * Runs each reminder worker as WorkManager would and reads back the titles of the notifications
 * posted. It checks that the boot receiver re-enqueues the three daily jobs, and feeds push tokens
 * and messages through the messaging service. It also checks that a signed-in relaunch sends local
 * rows to the backend and pulls remote ones. Dates are built from today, so the due-tomorrow,
 * overdue and due-today cases hold on any run.
 */
package com.raldato.financetracker.background

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.firebase.messaging.RemoteMessage
import com.raldato.financetracker.AppDriver
import com.raldato.financetracker.FinanceTrackerApp
import com.raldato.financetracker.data.repository.InvoiceItemData
import com.raldato.financetracker.notification.FirebaseMessagingService
import com.raldato.financetracker.util.BootReceiver
import com.raldato.financetracker.worker.BillReminderWorker
import com.raldato.financetracker.worker.InvoiceReminderWorker
import com.raldato.financetracker.worker.OverdueReminderWorker
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Reminders, push messages and sync at start, with data dated from today. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    /**
     * Taken once per test instance, so every date in a test comes from the same day.
     */
    private val today = LocalDate.now()

    /**
     * Returns every notification posted so far in the test, not only those of the last worker run.
     */
    private fun notifications(context: Context): List<Notification> =
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * An already completed future, returned to the progress and foreground callbacks a worker may
     * call.
     */
    private fun done() = SettableFuture.create<Void>().apply { set(null) }

    /** Builds the worker as WorkManager does, through the app's HiltWorkerFactory, and runs it. */
    private inline fun <reified W : CoroutineWorker> AppDriver.runWorker(): List<String> {
        // The app's worker factory builds the named worker class with its injected dependencies.
        // doWork is awaited on the test thread and must succeed; the titles of all posted
        // notifications are then returned, with a missing title as an empty string.
        val factory = FinanceTrackerApp.from(activity).workerFactory
        val executor = Executors.newSingleThreadExecutor()
        // One single-thread executor backs both the background executor and the task executor, and
        // the worker's coroutines use Dispatchers.Default.
        val parameters = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            Dispatchers.Default, WorkManagerTaskExecutor(executor), factory,
            { _, _, _ -> done() }, { _, _, _ -> done() }
        )
        val worker = factory.createWorker(activity, W::class.java.name, parameters) as W
        val result = runBlocking { worker.doWork() }
        assertEquals(ListenableWorker.Result.success(), result)
        return notifications(activity).map { it.extras.getString(Notification.EXTRA_TITLE) ?: "" }
    }

    @Test
    fun billReminderPostsOnlyForBillsDueTomorrow() = AppDriver(signedIn = true).use { app ->
        assertEquals(emptyList<String>(), app.runWorker<BillReminderWorker>())
        val tomorrow = today.plusDays(1)
        // The month, day and year all come from tomorrow, so they roll over correctly when today
        // ends a month or a year.
        app.seed { billRepository.insertBill("Rent", 500.0, tomorrow.monthValue, tomorrow.dayOfMonth, tomorrow.year) }
        assertEquals(listOf("📅 Bills Due Tomorrow"), app.runWorker<BillReminderWorker>())
    }

    @Test
    fun overdueReminderPostsOnlyForOverdueBills() = AppDriver(signedIn = true).use { app ->
        val tomorrow = today.plusDays(1)
        // A bill due tomorrow is not yet overdue, so the run posts nothing.
        app.seed { billRepository.insertBill("Phone", 20.0, tomorrow.monthValue, tomorrow.dayOfMonth, tomorrow.year) }
        assertEquals(emptyList<String>(), app.runWorker<OverdueReminderWorker>())
        // Two days back is in the past whatever today is.
        val late = today.minusDays(2)
        app.seed { billRepository.insertBill("Rent", 500.0, late.monthValue, late.dayOfMonth, late.year) }
        // The list counts every notification so far; the first run posted none, so a size of one
        // means this run posted exactly one.
        assertEquals(1, app.runWorker<OverdueReminderWorker>().size)
    }

    @Test
    fun invoiceReminderPostsOnlyForUnpaidInvoicesDueToday() = AppDriver(signedIn = true).use { app ->
        app.seed {
            // The two invoices differ only in client and second date: tomorrow here, today in the
            // next one. Only the next one brings a notification.
            invoiceRepository.createInvoice("", "Acme", "", "", "", "", "", "", today.toString(), today.plusDays(1).toString(),
                listOf(InvoiceItemData("Work", 1.0, 10.0, 0.0)), "")
        }
        assertEquals(emptyList<String>(), app.runWorker<InvoiceReminderWorker>())
        app.seed {
            invoiceRepository.createInvoice("", "Bolt", "", "", "", "", "", "", today.toString(), today.toString(),
                listOf(InvoiceItemData("Work", 1.0, 10.0, 0.0)), "")
        }
        assertEquals(1, app.runWorker<InvoiceReminderWorker>().size)
    }

    @Test
    fun bootEnqueuesTheThreeDailyReminders() {
        val context = RuntimeEnvironment.getApplication()
        // The unique work names that the receiver and the app enqueue under.
        val names = listOf("bill_reminder_daily", "overdue_reminder_daily", "invoice_reminder_daily")
        val workManager = WorkManager.getInstance(context)
        // The app enqueued them at start; they are cancelled and pruned to see the receiver do it.
        names.forEach { workManager.cancelUniqueWork(it).result.get() }
        // Pruning removes the cancelled records, so an empty info list below means the work was
        // not enqueued again.
        workManager.pruneWork().result.get()

        // Any action other than boot completed must be ignored, leaving all three lists empty.
        BootReceiver().onReceive(context, Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED))
        assertTrue(names.all { workManager.getWorkInfosForUniqueWork(it).get().isEmpty() })
        BootReceiver().onReceive(context, Intent(Intent.ACTION_BOOT_COMPLETED))
        for (name in names) {
            // single requires exactly one work per name, and the name serves as the assertion
            // message.
            assertEquals(name, WorkInfo.State.ENQUEUED, workManager.getWorkInfosForUniqueWork(name).get().single().state)
        }
    }

    @Test
    fun newPushTokenReachesTheBackend() = AppDriver(signedIn = true).use { app ->
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        // The token reaches the backend off the test thread, so the loop polls every 50 ms for up
        // to five seconds.
        service.onNewToken("token-1")
        val end = System.currentTimeMillis() + 5_000
        while (app.backend.pushTokens("ana@example.com").isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
        // The stored record carries the token in its fcm_token field.
        assertEquals("token-1", app.backend.pushTokens("ana@example.com").single()["fcm_token"])
    }

    @Test
    fun pushMessageBecomesANotification() = AppDriver(signedIn = true).use { app ->
        val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        // Title and body come in the data map, and the service posts them on the
        // push_notifications channel.
        service.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf("title" to "Rent", "body" to "Due on Friday")).build())
        val posted = notifications(app.activity).single()
        assertEquals("Rent", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Due on Friday", posted.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("push_notifications", posted.channelId)
    }

    @Test
    fun startingSignedInPushesThenPulls() = AppDriver(signedIn = true).use { app ->
        app.seed {
            billRepository.insertBill("Rent", 500.0, today.monthValue, 1, today.year)
            // The budget is written straight to the backend through the sync API, so it exists
            // remotely but not in the local database.
            authRepository.getSyncApi().upsert("budget", listOf(mapOf("amount" to 777.0)))
        }
        // A relaunch while signed in runs the start-up sync, and a second of real time lets it
        // finish.
        app.relaunch()
        app.idle(1000)

        // The bill seeded locally has been pushed.
        assertEquals("Rent", app.backend.records("ana@example.com", "bills").single()["name"])
        // The budget written remotely has been pulled into the local database.
        assertEquals(777.0, runBlocking { app.activity.budgetRepository.getBudgetOnce()!!.amount }, 1e-6)
    }
}

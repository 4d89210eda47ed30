/*
 * Starts the app process: Hilt fills the @Inject fields during super.onCreate(), and only then is
 * Firebase set up and are the daily reminders scheduled. WorkManager takes its configuration from
 * this class, so its workers are built by the injected factory.
 */
package com.raldato.financetracker

import android.content.Context
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
import com.raldato.financetracker.data.local.BillPrefs
import com.raldato.financetracker.data.local.FormulaPrefs
import com.raldato.financetracker.data.local.ThemeManager
import com.raldato.financetracker.data.repository.WorkLogRepository
import com.raldato.financetracker.util.BootReceiver
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/**
 * The Hilt application: the root of the dependency graph, and WorkManager's configuration, so
 * workers are built by HiltWorkerFactory. At start it sets up Firebase and schedules the daily
 * reminders.
 */
@HiltAndroidApp
class FinanceTrackerApp : Hilt_FinanceTrackerApp(), Configuration.Provider {

    /**
     * Set by injection inside super.onCreate(). Reading it earlier, for instance through
     * workManagerConfiguration, throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var workerFactory: HiltWorkerFactory
    @Inject lateinit var themeManager: ThemeManager
    @Inject lateinit var formulaPrefs: FormulaPrefs
    @Inject lateinit var billPrefs: BillPrefs
    @Inject lateinit var workLogRepository: WorkLogRepository

    override fun onCreate() {
        super.onCreate()
        // Options come from the app's string resources.
        FirebaseApp.initializeApp(this)
        BootReceiver.scheduleDailyReminders(this)
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    companion object {
        // Goes through applicationContext, so any context from this process will do. The cast
        // throws ClassCastException when the application is some other class.
        fun from(context: Context): FinanceTrackerApp = context.applicationContext as FinanceTrackerApp
    }
}

/*
 * Backs the settings screen with one SettingsState flow that the UI observes, and writes each
 * preference to its store before mirroring it in that state. Pushing to and pulling from the cloud
 * each run on the IO dispatcher and keep their own status fields, so the UI can show them
 * independently. Database export copies the database file into the cache, publishes it as a
 * FileProvider URI held in state, and shareIntent turns that URI into a send intent while clearing
 * it, so each export is shared once.
 */
package com.raldato.financetracker.ui.settings

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldato.financetracker.auth.data.SecureStorage
import com.raldato.financetracker.data.local.AppDatabase
import com.raldato.financetracker.data.local.FormulaPrefs
import com.raldato.financetracker.data.local.ThemeManager
import com.raldato.financetracker.data.local.WorkLogPrefs
import com.raldato.financetracker.data.repository.BillRepository
import com.raldato.financetracker.data.repository.BudgetRepository
import com.raldato.financetracker.data.repository.ClientRepository
import com.raldato.financetracker.data.repository.IncomeRepository
import com.raldato.financetracker.data.repository.InvoiceRepository
import com.raldato.financetracker.data.repository.WorkLogRepository
import com.raldato.financetracker.sync.SyncManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val themeManager: ThemeManager,
    private val workLogPrefs: WorkLogPrefs,
    private val secureStorage: SecureStorage,
    private val syncManager: SyncManager,
    private val billRepository: BillRepository,
    private val incomeRepository: IncomeRepository,
    private val workLogRepository: WorkLogRepository,
    private val budgetRepository: BudgetRepository,
    private val formulaPrefs: FormulaPrefs,
    private val clientRepository: ClientRepository,
    private val invoiceRepository: InvoiceRepository,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Seeded from the stored preferences when the view model is built, so the screen opens with
     * persisted values; fields not passed here keep SettingsState's defaults.
     */
    private val _state = MutableStateFlow(
        SettingsState(
            isDarkMode = themeManager.isDarkMode(),
            weekStartDay = workLogPrefs.weekStartDay,
            currency = formulaPrefs.selectedCurrency
        )
    )
    val state: StateFlow<SettingsState> = _state.asStateFlow()

    fun toggleDarkMode(enabled: Boolean) {
        // The store is written before the state, so the state never shows a value the store has
        // not been given.
        themeManager.setDarkMode(enabled)
        _state.update { it.copy(isDarkMode = enabled) }
    }

    fun setWeekStartDay(day: Int) {
        workLogPrefs.weekStartDay = day
        _state.update { it.copy(weekStartDay = day) }
    }

    fun setCurrency(code: String) {
        formulaPrefs.selectedCurrency = code
        _state.update { it.copy(currency = code) }
    }

    fun syncToCloud() {
        viewModelScope.launch(Dispatchers.IO) {
            // pushError is cleared as the push starts, so a message from an earlier failure is not
            // shown during a new attempt.
            _state.update { it.copy(pushStatus = SyncStatus.Syncing, pushError = null) }
            try {
                val bills = billRepository.getAllBillsOnce()
                val income = incomeRepository.getAllIncomeOnce()
                val weeks = workLogRepository.getAllWeeksOnce()
                val dailyLogs = workLogRepository.getAllDailyLogsOnce()
                val budget = budgetRepository.getBudgetOnce()
                val formula = formulaPrefs.toSyncMap()
                val clients = clientRepository.getAllClientsOnce()
                val invoices = invoiceRepository.getAllInvoicesOnce()
                val invoiceItems = invoiceRepository.getAllInvoiceItemsOnce()

                // Every snapshot is read before the single push call; an exception from any read
                // or from the push lands in the catch, which sets Error with the exception
                // message, and that message may be null.
                syncManager.pushAll(bills, income, weeks, dailyLogs, budget, formula, clients, invoices, invoiceItems)
                _state.update { it.copy(pushStatus = SyncStatus.Success) }
            } catch (e: Exception) {
                _state.update { it.copy(pushStatus = SyncStatus.Error, pushError = e.message) }
            }
        }
    }

    fun syncFromCloud() {
        viewModelScope.launch(Dispatchers.IO) {
            // The pull keeps no error text, so a failure only sets pullStatus to Error.
            _state.update { it.copy(pullStatus = SyncStatus.Syncing) }
            try {
                syncManager.pullAll(billRepository, incomeRepository, workLogRepository, budgetRepository, formulaPrefs, clientRepository, invoiceRepository)
                _state.update { it.copy(pullStatus = SyncStatus.Success) }
            } catch (e: Exception) {
                _state.update { it.copy(pullStatus = SyncStatus.Error) }
            }
        }
    }

    /**
     * Resets only the push fields; the pull status has its own reset below.
     */
    fun resetSyncStatus() {
        _state.update { it.copy(pushStatus = SyncStatus.Idle, pushError = null) }
    }

    fun resetPullSyncStatus() {
        _state.update { it.copy(pullStatus = SyncStatus.Idle) }
    }

    fun logout() {
        // Stored credentials are cleared first, then loggedOut is raised for the UI to react to;
        // no other data is touched here.
        secureStorage.clear()
        _state.update { it.copy(loggedOut = true) }
    }

    fun exportDatabase() {
        viewModelScope.launch(Dispatchers.IO) {
            val dbFile = context.getDatabasePath(AppDatabase.DATABASE_NAME)
            // With no database file the coroutine returns quietly and exportReady keeps its
            // previous value.
            if (!dbFile.exists()) return@launch
            val exportDir = File(context.cacheDir, "exports")
            exportDir.mkdirs()
            // The millisecond timestamp gives each export its own name, for example
            // spdb_backup_<millis>.db, so overwrite only matters when two exports fall in the same
            // millisecond.
            val exportFile = File(exportDir, "spdb_backup_${System.currentTimeMillis()}.db")
            dbFile.copyTo(exportFile, overwrite = true)
            // getUriForFile throws if this authority or the exports path is not set up for the
            // app's FileProvider.
            val uri = FileProvider.getUriForFile(
                context, "${context.packageName}.fileprovider", exportFile
            )
            _state.update { it.copy(exportReady = uri) }
        }
    }

    /**
     * Clearing the URI keeps the UI from acting on the same export again.
     */
    fun exportHandled() {
        _state.update { it.copy(exportReady = null) }
    }

    fun shareIntent(): Intent {
        // With no export ready, an empty Intent with no action is returned.
        val uri = _state.value.exportReady ?: return Intent()
        return Intent(Intent.ACTION_SEND).apply {
            type = "application/octet-stream"
            putExtra(Intent.EXTRA_STREAM, uri)
            // The read grant lets the receiving app open the file in this app's cache through the
            // URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }.also {
            // mark handled after intent created
            exportHandled()
        }
    }
}

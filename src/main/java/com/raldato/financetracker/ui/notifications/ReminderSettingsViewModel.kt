/*
 * Keeps six reminder toggles in step across the local NotificationPrefs store, an observable state
 * flow and the server. The starting state is read from NotificationPrefs once, when the view model
 * is built. Each toggle writes the pref, updates the state, then queues an upload of all six flags
 * as one JSON PUT carrying the stored auth token; upload errors are dropped.
 */
package com.raldato.financetracker.ui.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.raldato.financetracker.auth.data.Backend
import com.raldato.financetracker.auth.data.SecureStorage
import com.raldato.financetracker.notification.NotificationPrefs

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ReminderSettingsViewModel @Inject constructor(
    private val notificationPrefs: NotificationPrefs,
    private val secureStorage: SecureStorage
) : ViewModel() {

    /**
     * Seeded from NotificationPrefs; loading keeps its default false since nothing here changes
     * it.
     */
    private val _state = MutableStateFlow(
        ReminderSettingsState(
            billDueReminder = notificationPrefs.billDueReminder,
            overdueReminder = notificationPrefs.overdueReminder,
            budgetAlert = notificationPrefs.budgetAlert,
            workLogReminder = notificationPrefs.workLogReminder,
            syncReminder = notificationPrefs.syncReminder,
            invoiceDueDayReminder = notificationPrefs.invoiceDueDayReminder
        )
    )
    val state: StateFlow<ReminderSettingsState> = _state.asStateFlow()

    private val client = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val original = chain.request()
            // The token is read on every request, not once, so a token saved after construction is
            // used by the next upload; with no token the request goes out without an Authorization
            // header.
            val token = secureStorage.getAuthToken()
            val request = if (token != null) {
                original.newBuilder().addHeader("Authorization", "Bearer $token").build()
            } else original
            chain.proceed(request)
        }
        .build()

    // One upload at a time, in the order of the toggles, so an older snapshot never lands last.
    private val syncDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * Order matters: syncToServer reads _state when its coroutine runs, so the state must be
     * updated before the call; each toggle below follows the same pattern.
     */
    fun toggleBillDue(enabled: Boolean) {
        notificationPrefs.billDueReminder = enabled
        _state.value = _state.value.copy(billDueReminder = enabled)
        syncToServer()
    }

    fun toggleOverdue(enabled: Boolean) {
        notificationPrefs.overdueReminder = enabled
        _state.value = _state.value.copy(overdueReminder = enabled)
        syncToServer()
    }

    fun toggleBudgetAlert(enabled: Boolean) {
        notificationPrefs.budgetAlert = enabled
        _state.value = _state.value.copy(budgetAlert = enabled)
        syncToServer()
    }

    fun toggleWorkLogReminder(enabled: Boolean) {
        notificationPrefs.workLogReminder = enabled
        _state.value = _state.value.copy(workLogReminder = enabled)
        syncToServer()
    }

    fun toggleSyncReminder(enabled: Boolean) {
        notificationPrefs.syncReminder = enabled
        _state.value = _state.value.copy(syncReminder = enabled)
        syncToServer()
    }

    fun toggleInvoiceDueDay(enabled: Boolean) {
        notificationPrefs.invoiceDueDayReminder = enabled
        _state.value = _state.value.copy(invoiceDueDayReminder = enabled)
        syncToServer()
    }

    private fun syncToServer() {
        viewModelScope.launch(syncDispatcher) {
            try {
                // Read when the coroutine runs, not when the toggle happened: two quick toggles
                // may both upload the newest snapshot, so the last upload still matches the latest
                // state.
                val s = _state.value
                // Keys are the server's field names; each flag maps to one, e.g. overdueReminder
                // is sent as bill_overdue.
                val json = JSONObject().apply {
                    put("bill_due", s.billDueReminder)
                    put("bill_overdue", s.overdueReminder)
                    put("budget_alert", s.budgetAlert)
                    put("work_log_reminder", s.workLogReminder)
                    put("sync_reminder", s.syncReminder)
                    put("invoice_due_day_reminder", s.invoiceDueDayReminder)
                }
                val body = json.toString().toRequestBody(JSON_MEDIA_TYPE)
                val request = Request.Builder()
                    .url("${Backend.baseUrl}api/notifications/prefs")
                    .put(body)
                    .build()
                // Blocks on the sync dispatcher; the response is closed at once and its status is
                // not read, so a non-2xx reply is treated like success.
                client.newCall(request).execute().close()
            } catch (e: Exception) {
                // best effort sync
            }
        }
    }

    companion object {
        /**
         * Parsed once and shared by every upload.
         */
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }
}

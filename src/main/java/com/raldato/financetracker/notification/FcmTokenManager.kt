/*
 * Registers this device's Firebase Cloud Messaging token with the backend. Both entry points first
 * store the token in FcmTokenHolder. They then hand the upload to one single-thread executor, so
 * uploads run off the caller's thread, one at a time, in submission order. registerCurrentToken
 * asks Firebase for the current token, while registerToken takes one already delivered. Failures
 * end silently at every stage.
 */
package com.raldato.financetracker.notification

import android.os.Build
import com.google.firebase.messaging.FirebaseMessaging
import com.raldato.financetracker.auth.data.Backend
import com.raldato.financetracker.auth.data.SecureStorage
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

@Singleton
class FcmTokenManager @Inject constructor(
    private val secureStorage: SecureStorage
) {
    private val client = OkHttpClient()
    /**
     * One worker thread keeps the blocking OkHttp call in sendToServer off the main thread.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()
    private val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"

    fun registerCurrentToken() {
        // The completion listener runs on the executor, so sendToServer is already on the worker
        // thread; an unsuccessful task stores and sends nothing.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(executor) { task ->
                if (task.isSuccessful) {
                    val token = task.result
                    FcmTokenHolder.token = token
                    sendToServer(token)
                }
            }
    }

    fun registerToken(token: String) {
        FcmTokenHolder.token = token
        executor.execute { sendToServer(token) }
    }

    private fun sendToServer(fcmToken: String) {
        try {
            // The body looks like {"fcm_token": "<token>", "device_name": "<manufacturer>
            // <model>"}.
            val json = JSONObject().apply {
                put("fcm_token", fcmToken)
                put("device_name", deviceName)
            }
            val body = json.toString().toRequestBody(jsonMediaType)
            // The path is appended with no separator, so Backend.baseUrl must end with a slash.
            val builder = Request.Builder()
                .url("${Backend.baseUrl}api/notifications/register-token")
                .post(body)

            // Attach auth token if available
            val jwt = secureStorage.getAuthToken()
            // With no stored auth token the request is still sent, without an Authorization
            // header.
            if (jwt != null) {
                builder.addHeader("Authorization", "Bearer $jwt")
            }

            // Blocking call, run only on the executor thread. The response status is not
            // inspected; closing releases the connection.
            client.newCall(builder.build()).execute().close()
        } catch (_: Exception) {
            // Token registration is best-effort
        }
    }
}

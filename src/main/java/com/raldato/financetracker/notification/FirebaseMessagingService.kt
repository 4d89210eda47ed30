/*
 * Handles Firebase push events. A new token is cached and passed to FcmTokenManager for upload.
 * Each incoming message becomes a local notification: onMessageReceived resolves the title, body,
 * channel and priority, and showNotification creates the channel and posts to it. Hilt injects
 * fcmTokenManager before these callbacks run.
 */
package com.raldato.financetracker.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.random.Random

@AndroidEntryPoint
class FirebaseMessagingService : Hilt_FirebaseMessagingService() {

    @Inject lateinit var fcmTokenManager: FcmTokenManager

    /**
     * Runs when Firebase issues or rotates the token; registerToken uploads it on the manager's
     * worker thread.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        FcmTokenHolder.token = token
        fcmTokenManager.registerToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // Notification-payload fields take precedence over data fields; when both are absent, the
        // title falls back to a fixed app name and the body to an empty string.
        val title = message.notification?.title
            ?: message.data["title"]
            ?: "PayPilot"
        val body = message.notification?.body
            ?: message.data["body"]
            ?: ""
        // The data key channel selects the channel ID; when it is absent, push_notifications is
        // used.
        val channel = message.data["channel"] ?: "push_notifications"
        // Only the exact strings max and high raise the priority; any other value, including a
        // missing key, gives the default priority.
        val priority = when (message.data["priority"]) {
            "max" -> NotificationCompat.PRIORITY_MAX
            "high" -> NotificationCompat.PRIORITY_HIGH
            else -> NotificationCompat.PRIORITY_DEFAULT
        }

        showNotification(title, body, channel, priority)
    }

    private fun showNotification(
        title: String,
        body: String,
        channelId: String,
        priority: Int
    ) {
        val nm = getSystemService(NotificationManager::class.java)!!
        // Channel importance follows the priority: max and high both map to IMPORTANCE_HIGH, and
        // every other value maps to IMPORTANCE_DEFAULT.
        val importance = when (priority) {
            NotificationCompat.PRIORITY_MAX -> NotificationManager.IMPORTANCE_HIGH
            NotificationCompat.PRIORITY_HIGH -> NotificationManager.IMPORTANCE_HIGH
            else -> NotificationManager.IMPORTANCE_DEFAULT
        }

        // Called for every message so the channel exists before notify; every channel gets the
        // same display name, whatever its ID.
        nm.createNotificationChannel(
            NotificationChannel(
                channelId, "PayPilot Alerts", importance
            )
        )

        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(priority)
            .setAutoCancel(true)
            .build()

        // A random ID in 10000..99998 stops messages from replacing one another, unless two draws
        // collide.
        nm.notify(Random.nextInt(10000, 99999), notification)
    }
}

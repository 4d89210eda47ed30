/*
 * Request body pairing a user ID with an FCM token for NotificationApi.registerToken.
 */
package com.raldato.financetracker.notification

data class FcmTokenRequest(
    val userId: String,
    val fcmToken: String
)

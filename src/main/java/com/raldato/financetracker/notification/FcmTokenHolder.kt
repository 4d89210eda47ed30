package com.raldato.financetracker.notification

/**
 * Singleton holder for the latest FCM token.
 */
object FcmTokenHolder {
    /**
     * Null until the first token arrives; the most recent write wins.
     */
    var token: String? = null
}

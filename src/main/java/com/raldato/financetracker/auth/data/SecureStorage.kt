/*
 * Keeps the session in a private SharedPreferences file named "secure_storage". apply() writes to
 * disk in the background, while reads see the change at once.
 */
package com.raldato.financetracker.auth.data

import android.content.Context
import android.content.SharedPreferences

/**
 * The signed-in user's session: the backend's token and the user's first name. A token present
 * means signed in; clear() signs out.
 */
class SecureStorage(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("secure_storage", Context.MODE_PRIVATE)

    fun getAuthToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun getUserFirstName(): String? = prefs.getString(KEY_FIRST_NAME, null)

    fun saveSession(token: String, firstName: String?) {
        // putString with a null first name removes that key, so getUserFirstName() then returns
        // null.
        prefs.edit().putString(KEY_TOKEN, token).putString(KEY_FIRST_NAME, firstName).apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        private const val KEY_TOKEN = "auth_token"
        private const val KEY_FIRST_NAME = "user_first_name"
    }
}

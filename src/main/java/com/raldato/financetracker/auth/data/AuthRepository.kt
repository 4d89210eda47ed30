/*
 * Builds one Retrofit client on first use and makes both the account API and the sync API from it,
 * so sync requests carry the same token. Most account calls go through call(), which turns any
 * answer or exception into an AuthResult. login is handled apart because it stores the session and
 * tells an unverified account from other refusals.
 */
package com.raldato.financetracker.auth.data

import com.google.gson.Gson
import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Talks to the backend: signs up, verifies, signs in (keeping the token and first name in
 * SecureStorage) and resets passwords. Every request carries the stored token, if any.
 */
class AuthRepository @Inject constructor(
    private val secureStorage: SecureStorage
) {
    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = secureStorage.getAuthToken()
                // The token is read for each request, so signing in or clearing the session
                // affects the next request without rebuilding the client.
                val request = if (token != null) {
                    chain.request().newBuilder().addHeader("Authorization", "Bearer $token").build()
                } else chain.request()
                chain.proceed(request)
            }
            .build()
        Retrofit.Builder()
            .baseUrl(Backend.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    private val authApi: AuthApi by lazy { retrofit.create(AuthApi::class.java) }
    private val sync: SyncApi by lazy { retrofit.create(SyncApi::class.java) }

    fun getSyncApi(): SyncApi = sync

    /** Creates the account; the server then sends a one-time code to the email. */
    suspend fun register(firstName: String, email: String, password: String): AuthResult =
        call { authApi.register(mapOf("first_name" to firstName, "email" to email, "password" to password)) }

    suspend fun verify(email: String, code: String): AuthResult =
        call { authApi.verify(mapOf("email" to email, "code" to code)) }

    suspend fun login(email: String, password: String): AuthResult {
        val response = try {
            authApi.login(mapOf("email" to email, "password" to password))
        } catch (e: Exception) {
            return AuthResult.Error(e.message ?: "Network error")
        }
        val body = response.body()
        if (response.isSuccessful && body != null) {
            // A missing or non-string "first_name" is stored as null.
            secureStorage.saveSession(body["token"].toString(), body["first_name"] as? String)
            return AuthResult.Success
        }
        val error = errorBody(response)
        // Gson turns a JSON true into Boolean true, so only {"email_not_verified": true} matches;
        // any other value falls through to the message.
        return if (error["email_not_verified"] == true) AuthResult.EmailNotVerified else AuthResult.Error(message(error))
    }

    /** Asks the server to email a reset link; an unknown email is refused. */
    suspend fun forgotPassword(email: String): AuthResult =
        call { authApi.forgot(mapOf("email" to email)) }

    suspend fun resetPassword(token: String, password: String): AuthResult =
        call { authApi.reset(mapOf("token" to token, "password" to password)) }

    /**
     * Only success or failure matters here, so the body of a 2xx answer is ignored. A thrown
     * exception, such as having no connection, becomes an Error carrying its message.
     */
    private suspend fun call(request: suspend () -> Response<Map<String, Any>>): AuthResult = try {
        val response = request()
        if (response.isSuccessful) AuthResult.Success else AuthResult.Error(message(errorBody(response)))
    } catch (e: Exception) {
        AuthResult.Error(e.message ?: "Network error")
    }

    /**
     * An error body that is missing, not JSON, or not an object yields an empty map. Example: an
     * HTML error page fails to parse, so message() returns "Something went wrong".
     */
    private fun errorBody(response: Response<*>): Map<*, *> =
        runCatching { Gson().fromJson(response.errorBody()?.string(), Map::class.java) }.getOrNull() ?: emptyMap<String, Any>()

    private fun message(error: Map<*, *>): String = error["message"] as? String ?: "Something went wrong"
}

package com.raldato.financetracker.auth.data

import javax.inject.Inject
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Talks to the backend for the signed-in user: every request carries the stored token.
 */
class AuthRepository @Inject constructor(
    private val secureStorage: SecureStorage
) {
    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = secureStorage.getAuthToken()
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

    fun getSyncApi(): SyncApi = retrofit.create(SyncApi::class.java)
}

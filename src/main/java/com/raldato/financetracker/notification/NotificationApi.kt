/*
 * Retrofit declarations for the notification endpoints: token registration, plus reading and
 * updating preferences. Each call suspends and returns the raw Response, so callers must check the
 * status themselves.
 */
package com.raldato.financetracker.notification

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface NotificationApi {

    @POST("api/notifications/register-token")
    suspend fun registerToken(
        @Body request: FcmTokenRequest
    ): Response<Map<String, Any>>

    @GET("api/notifications/prefs")
    suspend fun getPrefs(): Response<NotificationPrefsResponse>

    @PUT("api/notifications/prefs")
    suspend fun updatePrefs(
        @Body request: NotificationPrefsRequest
    ): Response<Map<String, Any>>
}

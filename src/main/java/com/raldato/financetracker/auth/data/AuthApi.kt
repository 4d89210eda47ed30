/*
 * Declares the backend's five account endpoints, each a POST whose body is a JSON object of
 * strings. Retrofit returns every HTTP answer as a Response, so a refusal is read from its error
 * body, and only a failed request throws.
 */
package com.raldato.financetracker.auth.data

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The backend's account calls. A refusal answers non-2xx with {"message": ...}; login answers
 * {"token", "first_name"}, or 403 with "email_not_verified" for an account not yet verified.
 */
interface AuthApi {

    @POST("api/auth/register")
    suspend fun register(@Body body: Map<String, String>): Response<Map<String, Any>>

    @POST("api/auth/verify")
    suspend fun verify(@Body body: Map<String, String>): Response<Map<String, Any>>

    @POST("api/auth/login")
    suspend fun login(@Body body: Map<String, String>): Response<Map<String, Any>>

    @POST("api/auth/forgot")
    suspend fun forgot(@Body body: Map<String, String>): Response<Map<String, Any>>

    @POST("api/auth/reset")
    suspend fun reset(@Body body: Map<String, String>): Response<Map<String, Any>>
}

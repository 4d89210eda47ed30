/*
 * Both calls name the table in the path. @JvmSuppressWildcards keeps Kotlin's generic parameter
 * types free of wildcards in the signatures Retrofit reads.
 */
package com.raldato.financetracker.auth.data

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The cloud copy of each table, kept per user. upsert merges records by id; getAll answers
 * {"data": [records]}.
 */
@JvmSuppressWildcards
interface SyncApi {

    @POST("api/sync/{table}")
    suspend fun upsert(
        @Path("table") table: String,
        @Body records: List<Map<String, Any?>>
    ): Response<Map<String, Any>>

    @GET("api/sync/{table}")
    suspend fun getAll(@Path("table") table: String): Response<Map<String, Any>>
}

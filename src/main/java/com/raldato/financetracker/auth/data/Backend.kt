/*
 * Read afresh on each access; AuthRepository reads it once, when it first builds its client.
 */
package com.raldato.financetracker.auth.data

/**
 * The backend's address. Runs and tests point it at a server on this machine with the system
 * property "backend.url".
 */
object Backend {
    val baseUrl: String
        get() = System.getProperty("backend.url") ?: "https://backend.example/"
}

/*
 * Room row for one client keyed by a string id; only name is required, and every other contact
 * field defaults to null.
 */
package com.raldato.financetracker.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "clients")
data class ClientEntity(
    @PrimaryKey val id: String,
    val name: String,
    val companyName: String? = null,
    val address: String? = null,
    val vatNumber: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val poNumber: String? = null,
    val createdAt: String? = null,
)

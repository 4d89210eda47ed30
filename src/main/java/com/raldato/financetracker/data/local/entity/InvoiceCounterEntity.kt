/*
 * Room table holding one counter row per year, keyed by year and starting at zero.
 */
package com.raldato.financetracker.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "invoice_counters")
data class InvoiceCounterEntity(
    @PrimaryKey val year: Int,
    val lastNumber: Int = 0
)

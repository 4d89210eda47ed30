/*
 * Room entity storing one row per work day, recording whether work happened and a count of stops,
 * under a parent weekly log.
 */
package com.raldato.financetracker.data.local.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Each day row points at its week through weekId, which is indexed; deleting that week row deletes
 * its days too.
 */
@Entity(
    tableName = "daily_work_logs",
    foreignKeys = [ForeignKey(entity = WeeklyWorkLogEntity::class, parentColumns = ["id"], childColumns = ["weekId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("weekId")]
)
data class DailyWorkLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val weekId: String,
    val dayName: String,
    val date: String,
    val worked: Boolean = false,
    val stops: Int = 0
)

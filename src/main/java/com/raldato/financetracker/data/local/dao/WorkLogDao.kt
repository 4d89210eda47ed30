/*
 * Room access to weekly work logs and the daily logs tied to them by weekId. Week rows have live
 * and one-shot reads, lookups by id, start date or latest start, and REPLACE upserts. Daily rows
 * are read, bulk-inserted, updated and deleted per week. deleteWeek removes only from
 * weekly_work_logs, while deleteDailyLogsForWeek handles that week's daily rows.
 */
package com.raldato.financetracker.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.raldato.financetracker.data.local.entity.DailyWorkLogEntity
import com.raldato.financetracker.data.local.entity.WeeklyWorkLogEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface WorkLogDao {

    // ─── Weekly Logs ──────────────────────────────────────────────────────────

    @Query("SELECT * FROM weekly_work_logs ORDER BY weekStartDate DESC")
    fun getAllWeeks(): Flow<List<WeeklyWorkLogEntity>>

    /**
     * Unordered one-shot read of every week.
     */
    @Query("SELECT * FROM weekly_work_logs")
    suspend fun getAllWeeksOnce(): List<WeeklyWorkLogEntity>

    /**
     * Returns null when no week has this id.
     */
    @Query("SELECT * FROM weekly_work_logs WHERE id = :id")
    suspend fun getWeekById(id: String): WeeklyWorkLogEntity?

    @Query("SELECT * FROM weekly_work_logs WHERE weekStartDate = :weekStart LIMIT 1")
    suspend fun getWeekByStartDate(weekStart: String): WeeklyWorkLogEntity?

    @Query("SELECT * FROM weekly_work_logs ORDER BY weekStartDate DESC LIMIT 1")
    suspend fun getLatestWeek(): WeeklyWorkLogEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWeek(week: WeeklyWorkLogEntity): Long

    /**
     * Weeks whose id already exists replace the stored rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWeeks(weeks: List<WeeklyWorkLogEntity>)

    /**
     * Matches by primary key; a week whose id is not stored changes nothing.
     */
    @Update
    suspend fun updateWeek(week: WeeklyWorkLogEntity)

    @Delete
    suspend fun deleteWeek(week: WeeklyWorkLogEntity)

    @Query("DELETE FROM weekly_work_logs")
    suspend fun deleteAllWeeks()

    // ─── Daily Logs ───────────────────────────────────────────────────────────

    @Query("SELECT * FROM daily_work_logs WHERE weekId = :weekId ORDER BY date ASC")
    suspend fun getDailyLogsForWeek(weekId: String): List<DailyWorkLogEntity>

    /**
     * Reads daily rows of all weeks, without ordering.
     */
    @Query("SELECT * FROM daily_work_logs")
    suspend fun getAllDailyLogsOnce(): List<DailyWorkLogEntity>

    /**
     * Daily rows whose id already exists are replaced, so saving the same list again updates the
     * rows in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDailyLogs(logs: List<DailyWorkLogEntity>)

    /**
     * Updates one daily row by its key.
     */
    @Update
    suspend fun updateDailyLog(log: DailyWorkLogEntity)

    /**
     * Removes every day of one week; an unknown weekId removes nothing.
     */
    @Query("DELETE FROM daily_work_logs WHERE weekId = :weekId")
    suspend fun deleteDailyLogsForWeek(weekId: String)

    /**
     * Empties the daily table but leaves the week rows as stored.
     */
    @Query("DELETE FROM daily_work_logs")
    suspend fun deleteAllDailyLogs()
}

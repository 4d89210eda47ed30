/*
 * Room access to the earned_income table, whose date column is text that SQLite strftime groups by
 * month. Monthly reads compare strftime('%Y-%m', date) with the given yearMonth, so callers must
 * pass a zero-padded year, dash, month string. Rows can be removed by entity, by id, by date and
 * amount, or all at once.
 */
package com.raldato.financetracker.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.raldato.financetracker.data.local.entity.EarnedIncomeEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface EarnedIncomeDao {

    @Query("SELECT * FROM earned_income ORDER BY date DESC")
    fun getAllIncome(): Flow<List<EarnedIncomeEntity>>

    @Query("SELECT * FROM earned_income")
    suspend fun getAllIncomeOnce(): List<EarnedIncomeEntity>

    /**
     * strftime turns a text date in YYYY-MM-DD form into YYYY-MM; it returns NULL for text it
     * cannot parse, so such rows never match.
     */
    @Query("SELECT * FROM earned_income WHERE strftime('%Y-%m', date) = :yearMonth ORDER BY date DESC")
    fun getIncomeForMonth(yearMonth: String): Flow<List<EarnedIncomeEntity>>

    /**
     * Null instead of zero when the month has no entries.
     */
    @Query("SELECT SUM(amount) FROM earned_income WHERE strftime('%Y-%m', date) = :yearMonth")
    suspend fun getTotalForMonth(yearMonth: String): Double?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertIncome(income: EarnedIncomeEntity): Long

    /**
     * Overload that takes a list; Kotlin picks it by argument type, and each existing id is
     * replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertIncome(income: List<EarnedIncomeEntity>)

    @Delete
    suspend fun deleteIncome(income: EarnedIncomeEntity)

    @Query("DELETE FROM earned_income WHERE id = :id")
    suspend fun deleteIncomeById(id: String)

    @Query("DELETE FROM earned_income")
    suspend fun deleteAllIncome()

    // Deletes one entry of the given date and amount, such as a work week's pay
    @Query("DELETE FROM earned_income WHERE id = (SELECT id FROM earned_income WHERE date = :date AND amount = :amount LIMIT 1)")
    suspend fun deleteOneIncome(date: String, amount: Double)
}

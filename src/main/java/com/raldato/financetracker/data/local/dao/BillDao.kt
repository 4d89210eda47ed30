/*
 * Room access to the bills table, whose due date is kept as three integer columns, so every date
 * filter and sort compares year, then month, then day. Flow queries emit again whenever the table
 * changes, while suspend ones read once. REPLACE inserts overwrite any row with the same id.
 * setBillPaid changes only the paid flag.
 */
package com.raldato.financetracker.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.raldato.financetracker.data.local.entity.BillEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface BillDao {

    /**
     * Years and months run newest first but days run oldest first within a month, so a later
     * month's bills lead, and inside that month day 1 comes before day 15.
     */
    @Query("SELECT * FROM bills ORDER BY dueYear DESC, dueMonth DESC, dueDay ASC")
    fun getAllBills(): Flow<List<BillEntity>>

    /**
     * Unordered one-shot read of every row, with no paid or date filter.
     */
    @Query("SELECT * FROM bills")
    suspend fun getAllBillsOnce(): List<BillEntity>

    /**
     * The parameters are year then month, while the SQL tests month first; Room binds by name, so
     * the order in the query does not matter.
     */
    @Query("SELECT * FROM bills WHERE dueMonth = :month AND dueYear = :year ORDER BY dueDay ASC")
    suspend fun getBillsForMonth(year: Int, month: Int): List<BillEntity>

    /**
     * isPaid = 0 matches unpaid rows because Room stores a Boolean as integer 0 or 1.
     */
    @Query("SELECT * FROM bills WHERE dueMonth = :month AND dueYear = :year AND isPaid = 0 ORDER BY dueDay ASC")
    fun getUnpaidBillsForMonth(year: Int, month: Int): Flow<List<BillEntity>>

    /**
     * Runs oldest first across all years, so the earliest outstanding bill heads the list.
     */
    @Query("SELECT * FROM bills WHERE isPaid = 0 ORDER BY dueYear ASC, dueMonth ASC, dueDay ASC")
    fun getUnpaidBills(): Flow<List<BillEntity>>

    /**
     * Fully descending, so the most recently due paid bill comes first, including within one
     * month.
     */
    @Query("SELECT * FROM bills WHERE isPaid = 1 ORDER BY dueYear DESC, dueMonth DESC, dueDay DESC")
    fun getPaidBills(): Flow<List<BillEntity>>

    /**
     * SUM over no matching rows gives SQL NULL, so a month with no paid bills emits null rather
     * than 0.0.
     */
    @Query("SELECT SUM(amount) FROM bills WHERE dueMonth = :month AND dueYear = :year AND isPaid = 1")
    fun getTotalPaidForMonthFlow(year: Int, month: Int): Flow<Double?>

    /**
     * One-shot form of the same total, also null rather than zero when nothing matches.
     */
    @Query("SELECT SUM(amount) FROM bills WHERE dueMonth = :month AND dueYear = :year AND isPaid = 1")
    suspend fun getTotalPaidForMonth(year: Int, month: Int): Double?

    @Query("SELECT * FROM bills WHERE id = :id")
    suspend fun getBillById(id: String): BillEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBill(bill: BillEntity): Long

    /**
     * Bulk upsert: each incoming bill whose id already exists replaces the stored row whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBills(bills: List<BillEntity>)

    @Update
    suspend fun updateBill(bill: BillEntity)

    @Delete
    suspend fun deleteBill(bill: BillEntity)

    /**
     * Writes one column by id and leaves amount, due date and other fields as stored; an unknown
     * id updates no row.
     */
    @Query("UPDATE bills SET isPaid = :isPaid WHERE id = :id")
    suspend fun setBillPaid(id: String, isPaid: Boolean)

    /**
     * Empties the whole table, paid and unpaid alike.
     */
    @Query("DELETE FROM bills")
    suspend fun deleteAllBills()

    /**
     * Deletes by key alone, so the caller needs no loaded entity; a missing id removes nothing.
     */
    @Query("DELETE FROM bills WHERE id = :id")
    suspend fun deleteBillById(id: String)

    // Duplicate check — matches by name + exact due date
    @Query("SELECT * FROM bills WHERE name = :name AND dueYear = :year AND dueMonth = :month AND dueDay = :day LIMIT 1")
    suspend fun getDuplicateBill(name: String, year: Int, month: Int, day: Int): BillEntity?

    // Past due date and not paid
    @Query("SELECT * FROM bills WHERE isPaid = 0 AND (dueYear < :year OR (dueYear = :year AND dueMonth < :month) OR (dueYear = :year AND dueMonth = :month AND dueDay < :day))")
    suspend fun getOverdueBills(year: Int, month: Int, day: Int): List<BillEntity>

    // Unpaid bills due on an exact date
    @Query("SELECT * FROM bills WHERE isPaid = 0 AND dueYear = :year AND dueMonth = :month AND dueDay = :day")
    suspend fun getBillsDueOn(year: Int, month: Int, day: Int): List<BillEntity>

    // Bills due between two dates, both inclusive
    @Query("SELECT * FROM bills WHERE dueYear BETWEEN :y1 AND :y2 AND ((dueYear = :y1 AND dueMonth > :m1) OR (dueYear = :y1 AND dueMonth = :m1 AND dueDay >= :d1) OR (dueYear > :y1)) AND ((dueYear = :y2 AND dueMonth < :m2) OR (dueYear = :y2 AND dueMonth = :m2 AND dueDay <= :d2) OR (dueYear < :y2)) ORDER BY dueYear ASC, dueMonth ASC, dueDay ASC")
    suspend fun getBillsInRange(y1: Int, m1: Int, d1: Int, y2: Int, m2: Int, d2: Int): List<BillEntity>

    // Distinct bill names
    @Query("SELECT DISTINCT name FROM bills WHERE userId IS NULL OR userId = '' ORDER BY name ASC")
    suspend fun getDistinctBillNames(): List<String>

    // Most recent bill matching a name
    @Query("SELECT * FROM bills WHERE name = :name ORDER BY dueYear DESC, dueMonth DESC, dueDay DESC LIMIT 1")
    suspend fun getLatestBillByName(name: String): BillEntity?
}

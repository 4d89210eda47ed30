/*
 * Keeps one counter row per year: getCounterForYear reads it, insertCounter creates or replaces
 * it, and updateCounter sets lastNumber, which changes nothing until that year's row exists.
 */
package com.raldato.financetracker.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.raldato.financetracker.data.local.entity.InvoiceCounterEntity

@Dao
interface InvoiceCounterDao {

    @Query("SELECT * FROM invoice_counters WHERE year = :year")
    suspend fun getCounterForYear(year: Int): InvoiceCounterEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCounter(counter: InvoiceCounterEntity)

    @Query("UPDATE invoice_counters SET lastNumber = :number WHERE year = :year")
    suspend fun updateCounter(year: Int, number: Int)
}

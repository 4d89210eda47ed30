/*
 * Treats the budget table as a single row with id 1: both reads fetch only that row, and setBudget
 * replaces it when the entity carries id 1.
 */
package com.raldato.financetracker.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.raldato.financetracker.data.local.entity.UserBudgetEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserBudgetDao {

    @Query("SELECT * FROM budget WHERE id = 1")
    fun getBudget(): Flow<UserBudgetEntity?>

    @Query("SELECT * FROM budget WHERE id = 1")
    suspend fun getBudgetOnce(): UserBudgetEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun setBudget(budget: UserBudgetEntity)

    /**
     * Clears every row, after which both reads give null.
     */
    @Query("DELETE FROM budget")
    suspend fun deleteAllBudget()
}

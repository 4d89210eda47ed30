/*
 * Room access to saved_items. It offers a live list sorted by description, one-shot reads of all
 * rows or one id, and upserts that replace by id. Deletes work by entity, id or every row.
 */
package com.raldato.financetracker.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.raldato.financetracker.data.local.entity.SavedItemEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SavedItemDao {

    /**
     * Sorted by description as SQLite text, which is case-sensitive by default.
     */
    @Query("SELECT * FROM saved_items ORDER BY description ASC")
    fun getAllSavedItems(): Flow<List<SavedItemEntity>>

    @Query("SELECT * FROM saved_items")
    suspend fun getAllSavedItemsOnce(): List<SavedItemEntity>

    @Query("SELECT * FROM saved_items WHERE id = :id")
    suspend fun getSavedItemById(id: String): SavedItemEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSavedItem(item: SavedItemEntity)

    /**
     * Any incoming item with an existing id replaces the stored one whole.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSavedItems(items: List<SavedItemEntity>)

    @Update
    suspend fun updateSavedItem(item: SavedItemEntity)

    @Delete
    suspend fun deleteSavedItem(item: SavedItemEntity)

    @Query("DELETE FROM saved_items")
    suspend fun deleteAllSavedItems()

    @Query("DELETE FROM saved_items WHERE id = :id")
    suspend fun deleteSavedItemById(id: String)
}

/*
 * Room access to invoice_items, where each row points to its invoice through invoiceId. Reads and
 * bulk deletes work per invoice. Single rows are written by id with REPLACE. Whole-table reads and
 * deletes also exist.
 */
package com.raldato.financetracker.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.raldato.financetracker.data.local.entity.InvoiceItemEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface InvoiceItemDao {

    /**
     * Live list in creation order, following createdAt as stored text.
     */
    @Query("SELECT * FROM invoice_items WHERE invoiceId = :invoiceId ORDER BY createdAt ASC")
    fun getItemsForInvoice(invoiceId: String): Flow<List<InvoiceItemEntity>>

    /**
     * One-shot form without ordering, so row order is not defined.
     */
    @Query("SELECT * FROM invoice_items WHERE invoiceId = :invoiceId")
    suspend fun getItemsForInvoiceOnce(invoiceId: String): List<InvoiceItemEntity>

    @Query("SELECT * FROM invoice_items")
    suspend fun getAllItemsOnce(): List<InvoiceItemEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItem(item: InvoiceItemEntity)

    /**
     * Items whose id already exists overwrite the stored rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItems(items: List<InvoiceItemEntity>)

    @Update
    suspend fun updateItem(item: InvoiceItemEntity)

    @Delete
    suspend fun deleteItem(item: InvoiceItemEntity)

    /**
     * Clears every item of one invoice; an unknown invoiceId removes nothing.
     */
    @Query("DELETE FROM invoice_items WHERE invoiceId = :invoiceId")
    suspend fun deleteItemsForInvoice(invoiceId: String)

    @Query("DELETE FROM invoice_items")
    suspend fun deleteAllItems()

    @Query("DELETE FROM invoice_items WHERE id = :id")
    suspend fun deleteItemById(id: String)
}

/*
 * Room access to the invoices table. It offers live and one-shot reads, a status filter, and a
 * lookup of the latest invoice number containing a year. Upserts replace by id.
 * updateInvoiceStatus writes only status and updatedAt, while the other writes handle whole rows.
 */
package com.raldato.financetracker.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.raldato.financetracker.data.local.entity.InvoiceEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface InvoiceDao {

    /**
     * invoiceDate is ordered as stored text, so newest first holds only for sortable date strings.
     */
    @Query("SELECT * FROM invoices ORDER BY invoiceDate DESC")
    fun getAllInvoices(): Flow<List<InvoiceEntity>>

    @Query("SELECT * FROM invoices")
    suspend fun getAllInvoicesOnce(): List<InvoiceEntity>

    @Query("SELECT * FROM invoices WHERE id = :id")
    suspend fun getInvoiceById(id: String): InvoiceEntity?

    @Query("SELECT * FROM invoices WHERE id = :id")
    fun getInvoiceByIdFlow(id: String): Flow<InvoiceEntity?>

    /**
     * status is compared as exact text, so its case and spelling must match the stored value.
     */
    @Query("SELECT * FROM invoices WHERE status = :status ORDER BY invoiceDate DESC")
    fun getInvoicesByStatus(status: String): Flow<List<InvoiceEntity>>

    /**
     * The year may appear anywhere in invoiceNumber. The numbers are then ordered as text, so the
     * largest comes first only when their numeric parts have equal width.
     */
    @Query("SELECT * FROM invoices WHERE invoiceNumber LIKE '%' || :year || '%' ORDER BY invoiceNumber DESC LIMIT 1")
    suspend fun getLastInvoiceForYear(year: String): InvoiceEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInvoice(invoice: InvoiceEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInvoices(invoices: List<InvoiceEntity>)

    @Update
    suspend fun updateInvoice(invoice: InvoiceEntity)

    /**
     * Touches only status and updatedAt and leaves the other columns as stored; an unknown id
     * updates no row.
     */
    @Query("UPDATE invoices SET status = :status, updatedAt = :updatedAt WHERE id = :id")
    suspend fun updateInvoiceStatus(id: String, status: String, updatedAt: String)

    @Delete
    suspend fun deleteInvoice(invoice: InvoiceEntity)

    @Query("DELETE FROM invoices")
    suspend fun deleteAllInvoices()

    /**
     * Removes only the invoice row; its items are deleted through the item DAO's own calls.
     */
    @Query("DELETE FROM invoices WHERE id = :id")
    suspend fun deleteInvoiceById(id: String)

    // Unpaid invoices due on an exact date
    @Query("SELECT * FROM invoices WHERE dueDate = :date AND status = 'unpaid'")
    suspend fun getUnpaidInvoicesDueOn(date: String): List<InvoiceEntity>
}

/*
 * Stores invoices and their line items through two DAOs, using a third DAO that keeps one counter
 * row per year to issue invoice numbers. createInvoice draws a number, computes totals from the
 * items, inserts the invoice row and then one row per item. updateInvoice recomputes the totals,
 * copies new header fields over the stored row, deletes every item and inserts the new list.
 * Status is kept as the plain strings "unpaid" and "paid". The Once and replaceAll methods read or
 * overwrite whole tables.
 */
package com.raldato.financetracker.data.repository

import com.raldato.financetracker.data.local.dao.InvoiceCounterDao
import com.raldato.financetracker.data.local.dao.InvoiceDao
import com.raldato.financetracker.data.local.dao.InvoiceItemDao
import com.raldato.financetracker.data.local.entity.InvoiceCounterEntity
import com.raldato.financetracker.data.local.entity.InvoiceEntity
import com.raldato.financetracker.data.local.entity.InvoiceItemEntity
import java.time.Instant
import java.time.Year
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class InvoiceRepository @Inject constructor(
    private val invoiceDao: InvoiceDao,
    private val invoiceItemDao: InvoiceItemDao,
    private val invoiceCounterDao: InvoiceCounterDao
) {
    // Invoice operations
    fun getAllInvoices(): Flow<List<InvoiceEntity>> = invoiceDao.getAllInvoices()
    /**
     * The status is passed through as given; the only values this class writes are "unpaid" and
     * "paid".
     */
    fun getInvoicesByStatus(status: String): Flow<List<InvoiceEntity>> = invoiceDao.getInvoicesByStatus(status)
    fun getInvoiceByIdFlow(id: String): Flow<InvoiceEntity?> = invoiceDao.getInvoiceByIdFlow(id)
    /**
     * The result is nullable; updateInvoice treats null as an unknown id and does nothing.
     */
    suspend fun getInvoiceById(id: String): InvoiceEntity? = invoiceDao.getInvoiceById(id)

    // Invoice items operations
    fun getItemsForInvoice(invoiceId: String): Flow<List<InvoiceItemEntity>> =
        invoiceItemDao.getItemsForInvoice(invoiceId)
    suspend fun getItemsForInvoiceOnce(invoiceId: String): List<InvoiceItemEntity> =
        invoiceItemDao.getItemsForInvoiceOnce(invoiceId)

    // Generate invoice number
    suspend fun generateInvoiceNumber(): String {
        // Year.now reads the system clock in the default time zone, and counters are keyed by
        // year, so numbering restarts at 1 each calendar year.
        val currentYear = Year.now().value
        val counter = invoiceCounterDao.getCounterForYear(currentYear)
        // No counter yet for this year: numbering starts at 1
        val nextNumber = (counter?.lastNumber ?: 0) + 1
        // The new value is stored before the string is returned, so a number is used up even if
        // the caller's later insert fails.
        invoiceCounterDao.insertCounter(InvoiceCounterEntity(year = currentYear, lastNumber = nextNumber))
        // Pads to at least three digits: 7 becomes "007", giving "INV-<year>-007", while 1234
        // stays "1234".
        val num = nextNumber.toString().padStart(3, '0')
        return "INV-$currentYear-$num"
    }

    // Create invoice with items
    suspend fun createInvoice(
        clientId: String,
        clientName: String,
        clientCompany: String,
        clientAddress: String,
        clientVatNumber: String,
        clientEmail: String,
        clientPhone: String,
        clientPoNumber: String,
        invoiceDate: String,
        dueDate: String,
        items: List<InvoiceItemData>,
        notes: String,
        vatPercent: Double = 20.0,
        deductionAmount: Double = 0.0
    ): String {
        val invoiceId = UUID.randomUUID().toString()
        val invoiceNumber = generateInvoiceNumber()
        // Example: items 2×50 and 1×30 give subtotal 130; at vatPercent 20 totalVat is 26, and a
        // deduction of 10 makes grandTotal 146. An empty list gives grandTotal equal to minus the
        // deduction.
        val subtotal = items.sumOf { it.quantity * it.unitPrice }
        // Header VAT uses the invoice-level vatPercent, but each item's total uses its own
        // vatPercent, so the item totals need not add up to grandTotal.
        val totalVat = subtotal * (vatPercent / 100.0)
        val grandTotal = subtotal + totalVat - deductionAmount

        // createdAt and updatedAt come from two separate Instant.now calls, stored as ISO-8601
        // text, and may differ slightly.
        val invoice = InvoiceEntity(
            id = invoiceId,
            invoiceNumber = invoiceNumber,
            clientId = clientId,
            clientName = clientName,
            clientCompany = clientCompany,
            clientAddress = clientAddress,
            clientVatNumber = clientVatNumber,
            clientEmail = clientEmail,
            clientPhone = clientPhone,
            clientPoNumber = clientPoNumber,
            invoiceDate = invoiceDate,
            dueDate = dueDate,
            subtotal = subtotal,
            totalVat = totalVat,
            grandTotal = grandTotal,
            notes = notes,
            status = "unpaid",
            createdAt = Instant.now().toString(),
            updatedAt = Instant.now().toString()
        )
        // The invoice row goes in before its items, so every item row refers to an invoice that
        // already exists.
        invoiceDao.insertInvoice(invoice)

        // Each item's list index becomes its sortOrder, which keeps the caller's order. Rows keep
        // the item's own vatPercent and their total includes it, as on update.
        items.forEachIndexed { idx, item ->
            invoiceItemDao.insertItem(
                InvoiceItemEntity(
                    id = UUID.randomUUID().toString(),
                    invoiceId = invoiceId,
                    description = item.description,
                    quantity = item.quantity,
                    unitPrice = item.unitPrice,
                    vatPercent = item.vatPercent,
                    total = item.quantity * item.unitPrice * (1 + item.vatPercent / 100),
                    sortOrder = idx
                )
            )
        }
        // Returns the UUID key, not the human-readable invoice number.
        return invoiceId
    }

    /**
     * invoiceNumber, invoiceDate, status and createdAt are not parameters and keep their stored
     * values through copy.
     */
    suspend fun updateInvoice(
        invoiceId: String,
        clientId: String,
        clientName: String,
        clientCompany: String,
        clientAddress: String,
        clientVatNumber: String,
        clientEmail: String,
        clientPhone: String,
        clientPoNumber: String,
        dueDate: String,
        items: List<InvoiceItemData>,
        notes: String,
        vatPercent: Double = 20.0,
        deductionAmount: Double = 0.0
    ) {
        // An unknown id returns silently, leaving both invoice and items untouched.
        val existing = invoiceDao.getInvoiceById(invoiceId) ?: return
        val subtotal = items.sumOf { it.quantity * it.unitPrice }
        val totalVat = subtotal * (vatPercent / 100.0)
        val grandTotal = subtotal + totalVat - deductionAmount
        val updated = existing.copy(
            clientId = clientId,
            clientName = clientName,
            clientCompany = clientCompany,
            clientAddress = clientAddress,
            clientVatNumber = clientVatNumber,
            clientEmail = clientEmail,
            clientPhone = clientPhone,
            clientPoNumber = clientPoNumber,
            dueDate = dueDate,
            subtotal = subtotal,
            totalVat = totalVat,
            grandTotal = grandTotal,
            notes = notes,
            updatedAt = Instant.now().toString()
        )
        invoiceDao.updateInvoice(updated)

        // Items are replaced wholesale: old rows are deleted and new ones get fresh UUIDs, so item
        // ids do not survive an update.
        invoiceItemDao.deleteItemsForInvoice(invoiceId)
        items.forEachIndexed { idx, item ->
            invoiceItemDao.insertItem(
                InvoiceItemEntity(
                    id = UUID.randomUUID().toString(),
                    invoiceId = invoiceId,
                    description = item.description,
                    quantity = item.quantity,
                    unitPrice = item.unitPrice,
                    vatPercent = item.vatPercent,
                    total = item.quantity * item.unitPrice * (1 + item.vatPercent / 100),
                    sortOrder = idx
                )
            )
        }
    }

    /**
     * Only the status and updatedAt timestamp change; totals and items stay as they are.
     */
    suspend fun markAsPaid(invoiceId: String) {
        invoiceDao.updateInvoiceStatus(invoiceId, "paid", Instant.now().toString())
    }

    suspend fun markAsUnpaid(invoiceId: String) {
        invoiceDao.updateInvoiceStatus(invoiceId, "unpaid", Instant.now().toString())
    }

    /**
     * Items are removed before the invoice row they point to.
     */
    suspend fun deleteInvoice(invoiceId: String) {
        invoiceItemDao.deleteItemsForInvoice(invoiceId)
        invoiceDao.deleteInvoiceById(invoiceId)
    }

    suspend fun getAllInvoicesOnce(): List<InvoiceEntity> = invoiceDao.getAllInvoicesOnce()
    /**
     * Deletes every invoice and then inserts the given list; an empty list leaves the table empty.
     * Item rows are not touched, so callers that replace both tables must also call
     * replaceAllInvoiceItems.
     */
    suspend fun replaceAllInvoices(invoices: List<InvoiceEntity>) {
        invoiceDao.deleteAllInvoices()
        invoiceDao.insertInvoices(invoices)
    }
    suspend fun getAllInvoiceItemsOnce(): List<InvoiceItemEntity> = invoiceItemDao.getAllItemsOnce()
    suspend fun replaceAllInvoiceItems(items: List<InvoiceItemEntity>) {
        invoiceItemDao.deleteAllItems()
        invoiceItemDao.insertItems(items)
    }
    /**
     * The date is passed through unchanged, and dueDate holds whatever string createInvoice or
     * updateInvoice was given, so both sides must use the same text format.
     */
    suspend fun getUnpaidInvoicesDueOn(date: String): List<InvoiceEntity> = invoiceDao.getUnpaidInvoicesDueOn(date)
}

/*
 * Wraps the saved-item DAO, passing reads, updates and deletes straight through and building new
 * entities on insert with a random UUID string id and the current instant as ISO-8601 text in
 * createdAt. Reads come in two forms: a Flow of all items for observers and a one-off list
 * snapshot. The replace method runs as two DAO calls in order, first clearing everything and then
 * inserting the given set.
 */
package com.raldato.financetracker.data.repository

import com.raldato.financetracker.data.local.dao.SavedItemDao
import com.raldato.financetracker.data.local.entity.SavedItemEntity
import java.time.Instant
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class SavedItemRepository @Inject constructor(
    private val savedItemDao: SavedItemDao
) {
    fun getAllSavedItems(): Flow<List<SavedItemEntity>> = savedItemDao.getAllSavedItems()

    suspend fun getSavedItemById(id: String) = savedItemDao.getSavedItemById(id)

    /**
     * Optional values are saved as given, so a null or 0.0 quantity stays as it is; this differs
     * from addSavedItemFromData, which turns non-positive numbers into null.
     */
    suspend fun addSavedItem(
        description: String,
        quantity: Double? = null,
        unitPrice: Double? = null,
        vatPercent: Double? = null
    ) {
        savedItemDao.insertSavedItem(
            SavedItemEntity(
                id = UUID.randomUUID().toString(),
                description = description,
                quantity = quantity,
                unitPrice = unitPrice,
                vatPercent = vatPercent,
                createdAt = Instant.now().toString()
            )
        )
    }

    /**
     * Non-positive values become null, so no default is saved for them: quantity 0.0 gives
     * quantity null, while 2.5 is kept.
     */
    suspend fun addSavedItemFromData(item: InvoiceItemData) {
        savedItemDao.insertSavedItem(
            SavedItemEntity(
                id = UUID.randomUUID().toString(),
                description = item.description,
                quantity = item.quantity.takeIf { it > 0 },
                unitPrice = item.unitPrice.takeIf { it > 0 },
                vatPercent = item.vatPercent.takeIf { it > 0 },
                createdAt = Instant.now().toString()
            )
        )
    }

    /**
     * The passed entity keeps its own id and createdAt, so callers should copy an existing item
     * rather than build a new one.
     */
    suspend fun updateSavedItem(item: SavedItemEntity) {
        savedItemDao.updateSavedItem(item)
    }

    suspend fun deleteSavedItem(id: String) {
        savedItemDao.deleteSavedItemById(id)
    }

    suspend fun getAllSavedItemsOnce(): List<SavedItemEntity> = savedItemDao.getAllSavedItemsOnce()

    /**
     * Replace all saved items: wipe local and insert the given full set.
     */
    suspend fun replaceAllSavedItems(items: List<SavedItemEntity>) {
        // Deleting first means the table afterwards holds exactly the given list; with an empty
        // list no saved items remain.
        savedItemDao.deleteAllSavedItems()
        savedItemDao.insertSavedItems(items)
    }
}

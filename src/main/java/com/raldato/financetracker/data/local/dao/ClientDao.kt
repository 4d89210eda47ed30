/*
 * Room access to the clients table. It offers a live list sorted by name, one-shot reads of the
 * whole table or of one id, and REPLACE upserts keyed on id. Deletes work by entity, by id, or on
 * every row.
 */
package com.raldato.financetracker.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.raldato.financetracker.data.local.entity.ClientEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ClientDao {

    @Query("SELECT * FROM clients ORDER BY name ASC")
    fun getAllClients(): Flow<List<ClientEntity>>

    /**
     * Unordered one-shot read of every client.
     */
    @Query("SELECT * FROM clients")
    suspend fun getAllClientsOnce(): List<ClientEntity>

    @Query("SELECT * FROM clients WHERE id = :id")
    suspend fun getClientById(id: String): ClientEntity?

    @Query("SELECT * FROM clients WHERE name LIKE :query OR companyName LIKE :query ORDER BY name ASC")
    fun searchClients(query: String): Flow<List<ClientEntity>>

    /**
     * A client with an existing id overwrites every column of the stored row, including fields
     * left null.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertClient(client: ClientEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertClients(clients: List<ClientEntity>)

    @Update
    suspend fun updateClient(client: ClientEntity)

    @Delete
    suspend fun deleteClient(client: ClientEntity)

    @Query("DELETE FROM clients")
    suspend fun deleteAllClients()

    @Query("DELETE FROM clients WHERE id = :id")
    suspend fun deleteClientById(id: String)
}

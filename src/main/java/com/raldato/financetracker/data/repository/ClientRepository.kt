/*
 * Passes client reads, searches and writes through to the client DAO. It builds new entities with
 * an id and a creation time, and it can swap the whole client set in one call.
 */
package com.raldato.financetracker.data.repository

import com.raldato.financetracker.data.local.dao.ClientDao
import com.raldato.financetracker.data.local.entity.ClientEntity
import java.time.Instant
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class ClientRepository @Inject constructor(
    private val clientDao: ClientDao
) {
    fun getAllClients(): Flow<List<ClientEntity>> = clientDao.getAllClients()

    /**
     * The query goes to the DAO unchanged, and the DAO decides how it matches.
     */
    fun searchClients(query: String): Flow<List<ClientEntity>> = clientDao.searchClients(query)

    suspend fun getClientById(id: String): ClientEntity? = clientDao.getClientById(id)

    suspend fun addClient(
        name: String,
        companyName: String? = null,
        address: String? = null,
        vatNumber: String? = null,
        email: String? = null,
        phone: String? = null,
        poNumber: String? = null,
        id: String = UUID.randomUUID().toString()
    ) {
        // Unless the caller gives an id, each call makes a fresh random UUID, so adding the same
        // name twice creates two separate clients.
        val client = ClientEntity(
            id = id,
            name = name,
            companyName = companyName,
            address = address,
            vatNumber = vatNumber,
            email = email,
            phone = phone,
            poNumber = poNumber,
            createdAt = Instant.now().toString()
        )
        clientDao.insertClient(client)
    }

    /**
     * Takes the whole entity, so the caller must pass the existing id and createdAt to keep them.
     */
    suspend fun updateClient(client: ClientEntity) {
        clientDao.updateClient(client)
    }

    suspend fun deleteClient(id: String) {
        clientDao.deleteClientById(id)
    }

    suspend fun getAllClientsOnce(): List<ClientEntity> = clientDao.getAllClientsOnce()

    /**
     * Deletes before inserting, so only the given clients remain afterwards, and an empty list
     * leaves none.
     */
    suspend fun replaceAllClients(clients: List<ClientEntity>) {
        clientDao.deleteAllClients()
        clientDao.insertClients(clients)
    }
}

/*
 * Passes earned-income reads and writes through to the DAO, keyed by a year-month string for
 * monthly queries. Reads come as Flows for observers or as one-shot suspend calls. Replacing all
 * income clears the table before inserting the new rows.
 */
package com.raldato.financetracker.data.repository

import com.raldato.financetracker.data.local.dao.EarnedIncomeDao
import com.raldato.financetracker.data.local.entity.EarnedIncomeEntity
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class IncomeRepository @Inject constructor(
    private val earnedIncomeDao: EarnedIncomeDao
) {
    fun getAllIncome(): Flow<List<EarnedIncomeEntity>> = earnedIncomeDao.getAllIncome()

    /**
     * The yearMonth string goes to the DAO as given, and the DAO decides its expected format.
     */
    fun getIncomeForMonth(yearMonth: String): Flow<List<EarnedIncomeEntity>> =
        earnedIncomeDao.getIncomeForMonth(yearMonth)

    /**
     * Turns a null DAO total into 0.0, so a month with no income yields 0.0.
     */
    suspend fun getTotalForMonth(yearMonth: String): Double =
        earnedIncomeDao.getTotalForMonth(yearMonth) ?: 0.0

    /**
     * A new random id on each call; date is stored as given.
     */
    suspend fun addIncome(amount: Double, date: String) {
        earnedIncomeDao.insertIncome(
            EarnedIncomeEntity(id = UUID.randomUUID().toString(), amount = amount, earnedDate = date)
        )
    }

    suspend fun deleteIncome(id: String) {
        earnedIncomeDao.deleteIncomeById(id)
    }

    suspend fun getAllIncomeOnce(): List<EarnedIncomeEntity> = earnedIncomeDao.getAllIncomeOnce()

    /**
     * Deletes first so the inserted list becomes the complete set, and an empty list leaves no
     * income rows.
     */
    suspend fun replaceAllIncome(income: List<EarnedIncomeEntity>) {
        earnedIncomeDao.deleteAllIncome()
        earnedIncomeDao.insertIncome(income)
    }
}

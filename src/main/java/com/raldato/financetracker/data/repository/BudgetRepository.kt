/*
 * Wraps the budget DAO for one stored budget amount. It offers a Flow for observers, a one-shot
 * read, a write that always uses the id "user_budget", and a clear.
 */
package com.raldato.financetracker.data.repository

import com.raldato.financetracker.data.local.dao.UserBudgetDao
import com.raldato.financetracker.data.local.entity.UserBudgetEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class BudgetRepository @Inject constructor(
    private val userBudgetDao: UserBudgetDao
) {
    fun getBudget(): Flow<UserBudgetEntity?> = userBudgetDao.getBudget()

    /**
     * Suspends for a single read, for callers that need the value now rather than a stream of
     * updates.
     */
    suspend fun getBudgetOnce(): UserBudgetEntity? = userBudgetDao.getBudgetOnce()

    // The budget is a single row stored under a fixed id.
    suspend fun setBudget(amount: Double) {
        userBudgetDao.setBudget(UserBudgetEntity("user_budget", amount))
    }

    suspend fun clearBudget() {
        userBudgetDao.deleteAllBudget()
    }
}

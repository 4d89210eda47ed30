package com.raldato.financetracker.data.local.entity

/**
 * Only id and amount are required; userId and updatedAt may be null.
 */
data class UserBudgetEntity(
    val id: String,
    val amount: Double,
    val updatedAt: String? = null,
    val userId: String? = null
)

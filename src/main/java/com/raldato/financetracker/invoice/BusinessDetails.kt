/*
 * Plain business contact and bank fields; companyName and companyNumber default to empty, and
 * logoPath may be null.
 */
package com.raldato.financetracker.invoice

data class BusinessDetails(
    val name: String,
    val companyName: String = "",
    val address: String,
    val vatNumber: String,
    val companyNumber: String = "",
    val email: String,
    val phone: String,
    val website: String,
    val bankDetails: String,
    val logoPath: String?
)

package com.raldato.financetracker.data.local

/** A display currency: its ISO code and the symbol shown before amounts. */
data class Currency(val code: String, val symbol: String)

val CURRENCIES = listOf(
    Currency("GBP", "£"),
    Currency("EUR", "€"),
    Currency("USD", "$"),
    Currency("PLN", "zł"),
    Currency("RON", "lei"),
)

/*
 * Two constants that separate filtering by due date from filtering by invoice date.
 */
package com.raldato.financetracker.ui.invoice

enum class DateFilterType { DUE_DATE, INVOICE_DATE }

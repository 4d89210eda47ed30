/*
 * Lists the three choices for which bills to show: all, unpaid or paid.
 */
package com.raldato.financetracker.ui.bills

enum class BillFilter { ALL, UNPAID, PAID }

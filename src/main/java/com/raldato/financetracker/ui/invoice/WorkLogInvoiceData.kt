package com.raldato.financetracker.ui.invoice

import com.raldato.financetracker.data.repository.InvoiceItemData

/**
 * Turns this DTO into a String and restores the DTO from that String.
 */
data class WorkLogInvoiceData(
    val items: List<InvoiceItemData>,
    val workLogId: String,
    val notes: String
) {
    /**
     * Separators are not escaped, so IDs, notes and descriptions must not contain "|" or ";;".
     * Example: "w1||n||Paint;;2.0;;5.0;;18.0".
     */
    fun encode(): String {
        // A simple stand-in for JSON, written without Gson or Moshi
        val itemsStr = items.joinToString("|") { item ->
            listOf(item.description, item.quantity.toString(), item.unitPrice.toString(), item.vatPercent.toString()).joinToString(";;")
        }
        return listOf(workLogId, notes, itemsStr).joinToString("||")
    }

    companion object {
        fun decode(encoded: String): WorkLogInvoiceData? {
            return try {
                val parts = encoded.split("||")
                if (parts.size != 3) return null
                val workLogId = parts[0]
                val notes = parts[1]
                val itemsStr = parts[2]
                // An empty item list is written as an empty third part.
                if (itemsStr.isEmpty()) return WorkLogInvoiceData(emptyList(), workLogId, notes)
                val items = itemsStr.split("|").map { itemStr ->
                    val fields = itemStr.split(";;")
                    // This returns from decode, so one malformed item voids the whole result.
                    if (fields.size != 4) return null
                    // Unparseable numbers fall back to defaults instead of failing.
                    InvoiceItemData(
                        description = fields[0],
                        quantity = fields[1].toDoubleOrNull() ?: 1.0,
                        unitPrice = fields[2].toDoubleOrNull() ?: 0.0,
                        vatPercent = fields[3].toDoubleOrNull() ?: 0.0
                    )
                }
                WorkLogInvoiceData(items, workLogId, notes)
            } catch (e: Exception) {
                null
            }
        }
    }
}

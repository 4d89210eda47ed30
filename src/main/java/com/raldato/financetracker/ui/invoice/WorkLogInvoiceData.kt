package com.raldato.financetracker.ui.invoice

import com.raldato.financetracker.data.repository.InvoiceItemData

/**
 * Bu klass DTO-nu String-ə çevirir və həmin String-dən DTO-nu bərpa edir.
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
    fun toJson(): String {
        // Sadə JSON simulyasiyası (Gson/Moshi olmadan)
        val itemsStr = items.joinToString("|") { item ->
            listOf(item.description, item.quantity.toString(), item.unitPrice.toString(), item.vatPercent.toString()).joinToString(";;")
        }
        return listOf(workLogId, notes, itemsStr).joinToString("||")
    }

    companion object {
        fun fromJson(json: String): WorkLogInvoiceData? {
            return try {
                val parts = json.split("||")
                if (parts.size != 3) return null
                val workLogId = parts[0]
                val notes = parts[1]
                val itemsStr = parts[2]
                // An empty item list is written as an empty third part.
                if (itemsStr.isEmpty()) return WorkLogInvoiceData(emptyList(), workLogId, notes)
                val items = itemsStr.split("|").map { itemStr ->
                    val fields = itemStr.split(";;")
                    // This returns from fromJson, so one malformed item voids the whole result.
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

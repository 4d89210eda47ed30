/*
 * Renders an invoice's status as a small, bold, uppercase text label.
 */
package com.raldato.financetracker.ui.invoice

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.raldato.financetracker.data.local.entity.InvoiceEntity

internal class InvoiceStatusLabel(
    private val invoice: InvoiceEntity,
) {
  @Composable
  operator fun invoke() {
    // Only the exact lowercase status "paid" gets the primary colour; any other value, including
    // "PAID" or "Paid", uses the error colour, even though the displayed text is uppercased either
    // way.
    Text(text = invoice.status.uppercase(), modifier = Modifier.padding(horizontal = 8.dp,
        vertical = 4.dp), style = MaterialTheme.typography.labelSmall, fontWeight =
        FontWeight.Bold, color = if (invoice.status == "paid")
        MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error)
  }
}

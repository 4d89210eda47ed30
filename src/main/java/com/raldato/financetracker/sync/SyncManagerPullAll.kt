/*
 * Writes the fetched cloud data into the local repositories, and SyncManager.pullAll calls it
 * inside one database transaction. Each table is replaced only when the cloud returned rows for
 * it, so an empty cloud result leaves that local table as it is. Daily logs depend on weeks and
 * are written only after the weeks have been replaced.
 */
package com.raldato.financetracker.sync

import com.raldato.financetracker.data.local.FormulaPrefs
import com.raldato.financetracker.data.local.entity.BillEntity
import com.raldato.financetracker.data.local.entity.ClientEntity
import com.raldato.financetracker.data.local.entity.EarnedIncomeEntity
import com.raldato.financetracker.data.local.entity.InvoiceEntity
import com.raldato.financetracker.data.local.entity.InvoiceItemEntity
import com.raldato.financetracker.data.local.entity.WeeklyWorkLogEntity
import com.raldato.financetracker.data.repository.BillRepository
import com.raldato.financetracker.data.repository.BudgetRepository
import com.raldato.financetracker.data.repository.ClientRepository
import com.raldato.financetracker.data.repository.IncomeRepository
import com.raldato.financetracker.data.repository.InvoiceRepository
import com.raldato.financetracker.data.repository.WorkLogRepository

internal suspend fun SyncManager.pullAllRecords(
    bills: List<BillEntity>, billRepo: BillRepository,
    income: List<EarnedIncomeEntity>, incomeRepo: IncomeRepository,
    weeks: List<WeeklyWorkLogEntity>, workLogRepo: WorkLogRepository,
    cloudLogs: List<Map<*, *>>?,
    budgetAmount: Double?, budgetRepo: BudgetRepository,
    formulaData: Map<String, Any?>?, formulaPrefs: FormulaPrefs,
    clients: List<ClientEntity>, clientRepo: ClientRepository,
    invoices: List<InvoiceEntity>, invoiceRepo: InvoiceRepository,
    invoiceItems: List<InvoiceItemEntity>
) {
    if (bills.isNotEmpty()) billRepo.replaceAllBills(bills)
    if (income.isNotEmpty()) incomeRepo.replaceAllIncome(income)
    if (weeks.isNotEmpty()) {
        workLogRepo.replaceAllWeeks(weeks)
        // Daily logs are attached to the weeks as stored locally
        val savedWeeks = workLogRepo.getAllWeeksOnce()
        // Logs are matched against the weeks read back after the replace, so they take the week
        // ids as stored. When the cloud returned no weeks, no daily logs are written at all.
        if (cloudLogs != null && savedWeeks.isNotEmpty()) {
            val daily = matchDailyLogs(cloudLogs, savedWeeks)
            // If no log falls inside any week, the replace is skipped and the existing daily logs
            // stay.
            if (daily.isNotEmpty()) workLogRepo.replaceAllDailyLogs(daily)
        }
    }
    // The budget is cleared before the new amount is set. A null amount, from no row or a
    // non-numeric one, leaves the budget alone.
    if (budgetAmount != null) { budgetRepo.clearBudget(); budgetRepo.setBudget(budgetAmount) }
    // Only a non-null formula row is applied, and applyFromMap decides how its values are read.
    formulaData?.let { formulaPrefs.applyFromMap(it) }
    if (clients.isNotEmpty()) clientRepo.replaceAllClients(clients)
    if (invoices.isNotEmpty()) invoiceRepo.replaceAllInvoices(invoices)
    // Items are written after invoices, within the same transaction.
    if (invoiceItems.isNotEmpty()) invoiceRepo.replaceAllInvoiceItems(invoiceItems)
}

/*
 * Wraps BillDao for bill storage, passing most queries straight through and adding date logic on
 * top. Date-based queries read today's date from LocalDate.now() and pass its year, month and day
 * to the DAO. A weekly bill is stored as one row per matching day. Those days come from expanding
 * a comma-separated list of 0-based weekday numbers with getWeekdaysInMonth, which both
 * insertRecurringBill and executeCopyMonth use, and both skip any day where getDuplicateBill
 * returns a row. Copying a month has a count-only preview step and a separate execute step that
 * writes the rows.
 */
package com.raldato.financetracker.data.repository

import com.raldato.financetracker.data.local.dao.BillDao
import com.raldato.financetracker.data.local.entity.BillEntity
import java.time.LocalDate
import java.time.YearMonth
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.map

@Singleton
class BillRepository @Inject constructor(private val billDao: BillDao) {

    fun getAllBills() = billDao.getAllBills()
    fun getUnpaidBills() = billDao.getUnpaidBills()
    fun getPaidBills() = billDao.getPaidBills()
    fun getUnpaidBillsForMonth(year: Int, month: Int) = billDao.getUnpaidBillsForMonth(year, month)
    suspend fun getBillsForMonth(year: Int, month: Int) = billDao.getBillsForMonth(year, month)

    suspend fun getBillsDueToday(): List<BillEntity> {
        val now = LocalDate.now()
        return billDao.getBillsDueOn(now.year, now.monthValue, now.dayOfMonth)
    }

    /**
     * plusDays(1) rolls over month and year ends, so on 31 Dec 2024 this asks the DAO for 2025, 1,
     * 1.
     */
    suspend fun getBillsDueTomorrow(): List<BillEntity> {
        val tomorrow = LocalDate.now().plusDays(1)
        return billDao.getBillsDueOn(tomorrow.year, tomorrow.monthValue, tomorrow.dayOfMonth)
    }

    suspend fun getOverdueBills(): List<BillEntity> {
        val now = LocalDate.now()
        return billDao.getOverdueBills(now.year, now.monthValue, now.dayOfMonth)
    }

    /**
     * A month with no paid bills yields null from the DAO, reported as 0.0 (by the flow too).
     */
    suspend fun getTotalPaidForMonth(year: Int, month: Int) = billDao.getTotalPaidForMonth(year, month) ?: 0.0
    fun getTotalPaidForMonthFlow(year: Int, month: Int) = billDao.getTotalPaidForMonthFlow(year, month).map { it ?: 0.0 }

    suspend fun getDistinctBillNames() = billDao.getDistinctBillNames()
    suspend fun getLatestBillByName(name: String) = billDao.getLatestBillByName(name)

    suspend fun getAllBillsOnce() = billDao.getAllBillsOnce()

    /**
     * Filters in memory over every stored bill, comparing months as year*12+month so ranges can
     * span years. For example, Nov 2024 to Jan 2025 is 24299..24301, which includes Dec 2024
     * (24300); both ends are inclusive and the due day is ignored.
     */
    suspend fun getBillsForDateRange(fromMonth: Int, fromYear: Int, toMonth: Int, toYear: Int, isPaidFilter: Boolean? = null): List<BillEntity> {
        return billDao.getAllBillsOnce().filter { bill ->
            val billVal = bill.dueYear * 12 + bill.dueMonth
            val fromVal = fromYear * 12 + fromMonth
            val toVal = toYear * 12 + toMonth
            val matchesDate = billVal in fromVal..toVal
            // A null filter keeps paid and unpaid bills alike.
            val matchesPaid = when (isPaidFilter) {
                true -> bill.isPaid
                false -> !bill.isPaid
                null -> true
            }
            matchesDate && matchesPaid
        }
    }

    /**
     * Deleting first means only the given list remains afterwards, so an empty list clears all
     * bills.
     */
    suspend fun replaceAllBills(bills: List<BillEntity>) {
        billDao.deleteAllBills()
        billDao.insertBills(bills)
    }

    /**
     * Always stores a new unpaid row under a fresh UUID and does not check for an existing bill
     * with the same name and date.
     */
    suspend fun insertBill(name: String, amount: Double, dueMonth: Int, dueDay: Int, dueYear: Int, frequency: String = "onetime", dayOfWeek: String? = null) {
        val entity = BillEntity(
            id = UUID.randomUUID().toString(),
            name = name, amount = amount, dueMonth = dueMonth, dueDay = dueDay, dueYear = dueYear,
            isPaid = false, frequency = frequency, isRecurringTemplate = false, dayOfWeek = dayOfWeek
        )
        billDao.insertBill(entity)
    }

    suspend fun insertRecurringBill(name: String, amount: Double, dueMonth: Int, dueYear: Int, dayOfWeek: String, frequency: String = "weekly"): Int {
        // Tokens that are not integers are dropped, so "0, x,2" yields [0, 2]; a value such as 7
        // matches no weekday and adds no days.
        val daysOfWeek = dayOfWeek.split(",").mapNotNull { it.trim().toIntOrNull() }
        // For June 2024 with "0,2" (Monday and Wednesday), this gives 3, 5, 10, 12, 17, 19, 24,
        // 26; distinct removes repeats when a weekday is listed twice.
        val dueDays = daysOfWeek.flatMap { dow ->
            getWeekdaysInMonth(dueYear, dueMonth, dow)
        }.distinct().sorted()
        var count = 0
        for (day in dueDays) {
            // A day that already has a bill with this name is skipped, so calling this again for
            // the same month inserts nothing new.
            if (billDao.getDuplicateBill(name, dueYear, dueMonth, day) != null) continue
            val entity = BillEntity(
                id = UUID.randomUUID().toString(),
                name = name, amount = amount, dueMonth = dueMonth, dueDay = day, dueYear = dueYear,
                isPaid = false, frequency = frequency, dayOfWeek = dayOfWeek
            )
            billDao.insertBill(entity)
            count++
        }
        // Counts only inserted rows; this is 0 when every day already existed or no valid weekday
        // was given.
        return count
    }

    suspend fun markPaid(id: String) {
        billDao.setBillPaid(id, true)
    }

    suspend fun markUnpaid(id: String) {
        billDao.setBillPaid(id, false)
    }

    suspend fun deleteBill(id: String) {
        billDao.deleteBillById(id)
    }

    suspend fun getBillById(id: String) = billDao.getBillById(id)

    suspend fun updateBill(bill: BillEntity) {
        billDao.updateBill(bill)
    }

    suspend fun getCopyMonthPreview(
        sourceYear: Int, sourceMonth: Int,
        targetYear: Int, targetMonth: Int
    ): CopyMonthPreview {
        val sourceBills = billDao.getBillsForMonth(sourceYear, sourceMonth)
        // Collapses the per-day rows of one weekly series into one source, so four Monday rows of
        // the same name, amount and weekday list become one, which is expanded again for the
        // target month.
        val recurringSources = sourceBills.filter { it.dayOfWeek != null }.distinctBy { Triple(it.name, it.amount, it.dayOfWeek) }
        val fixedBills = sourceBills.filter { it.dayOfWeek == null }
        var recurringInstances = 0
        for (bill in recurringSources) {
            val dow = bill.dayOfWeek!!.split(",").mapNotNull { it.trim().toIntOrNull() }
            for (d in dow) {
                // Counts every matching weekday in the target month without checking for rows that
                // already exist there.
                recurringInstances += getWeekdayCountInMonth(targetYear, targetMonth, d)
            }
        }
        val skippedDuplicates = 0
        return CopyMonthPreview(recurringInstances, skippedDuplicates, fixedBills.size, recurringInstances + fixedBills.size)
    }

    suspend fun executeCopyMonth(
        sourceYear: Int, sourceMonth: Int,
        targetYear: Int, targetMonth: Int
    ): Int {
        val sourceBills = billDao.getBillsForMonth(sourceYear, sourceMonth)
        val recurringSources = sourceBills.filter { it.dayOfWeek != null }.distinctBy { Triple(it.name, it.amount, it.dayOfWeek) }
        val fixedBills = sourceBills.filter { it.dayOfWeek == null }
        val targetYM = YearMonth.of(targetYear, targetMonth)
        // Needed to clamp fixed due days, since the target month may be shorter than the source
        // month.
        val lastDay = targetYM.lengthOfMonth()

        var inserted = 0
        for (bill in recurringSources) {
            val dow = bill.dayOfWeek!!.split(",").mapNotNull { it.trim().toIntOrNull() }
            val weekdayDays = dow.flatMap { d -> getWeekdaysInMonth(targetYear, targetMonth, d) }.distinct().sorted()
            for (day in weekdayDays) {
                if (billDao.getDuplicateBill(bill.name, targetYear, targetMonth, day) != null) continue
                // copy keeps the source's name, amount, frequency and dayOfWeek; only id, date,
                // paid state and template flag change.
                billDao.insertBill(bill.copy(id = UUID.randomUUID().toString(), dueMonth = targetMonth, dueDay = day, dueYear = targetYear, isPaid = false, isRecurringTemplate = false))
                inserted++
            }
        }
        for (bill in fixedBills) {
            // A day-31 bill copied into February 2025 lands on the 28th.
            val day = bill.dueDay.coerceAtMost(lastDay)
            if (billDao.getDuplicateBill(bill.name, targetYear, targetMonth, day) != null) continue
            billDao.insertBill(bill.copy(id = UUID.randomUUID().toString(), dueMonth = targetMonth, dueDay = day, dueYear = targetYear, isPaid = false, isRecurringTemplate = false))
            inserted++
        }
        return inserted
    }

    private fun getWeekdayCountInMonth(year: Int, month: Int, dayOfWeek: Int): Int {
        return getWeekdaysInMonth(year, month, dayOfWeek).size
    }

    // dayOfWeek is 0-based (Monday = 0), ISO values start at Monday = 1
    private fun getWeekdaysInMonth(year: Int, month: Int, dayOfWeek: Int): List<Int> {
        val ym = YearMonth.of(year, month)
        val days = mutableListOf<Int>()
        // Scans every day of the month. For June 2024 with dayOfWeek 0, ISO target 1 matches 3,
        // 10, 17 and 24.
        for (d in 1..ym.lengthOfMonth()) {
            val date = LocalDate.of(year, month, d)
            val dow = date.dayOfWeek.value
            val targetDow = dayOfWeek + 1
            if (dow == targetDow) days.add(d)
        }
        return days
    }
}

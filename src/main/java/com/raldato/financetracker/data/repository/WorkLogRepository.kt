package com.raldato.financetracker.data.repository

import com.raldato.financetracker.data.local.FormulaPrefs
import com.raldato.financetracker.data.local.dao.EarnedIncomeDao
import com.raldato.financetracker.data.local.dao.WorkLogDao
import com.raldato.financetracker.data.local.entity.DailyWorkLogEntity
import com.raldato.financetracker.data.local.entity.EarnedIncomeEntity
import com.raldato.financetracker.data.local.entity.WeeklyWorkLogEntity
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class WorkLogRepository @Inject constructor(
    private val workLogDao: WorkLogDao,
    private val earnedIncomeDao: EarnedIncomeDao,
    private val formulaPrefs: FormulaPrefs,
) {
    fun getAllWeeks(): Flow<List<WeeklyWorkLogEntity>> = workLogDao.getAllWeeks()

    suspend fun getLatestWeek() = workLogDao.getLatestWeek()

    suspend fun getWeekById(id: String) = workLogDao.getWeekById(id)

    suspend fun getWeekByStartDate(weekStart: LocalDate) =
        workLogDao.getWeekByStartDate(weekStart.format(DateTimeFormatter.ISO_LOCAL_DATE))

    suspend fun getDailyLogsForWeek(weekId: String) = workLogDao.getDailyLogsForWeek(weekId)

    /**
     * Save a new week + daily logs + auto-add to Earned Income.
     * @param customPayDate if non-null, overrides the default pay date (week end + 2 days)
     */
    suspend fun saveWeek(
        weekStart: LocalDate,
        daysWorked: Int,
        totalStops: Int,
        dailyLogs: List<DailyWorkLogEntity>,
        bonus: Double = 0.0,
        customPayDate: String? = null,
    ): String {
        val weekEnd = weekStart.plusDays(6)
        // customPayDate must be ISO yyyy-MM-dd, or LocalDate.parse throws before anything is
        // written. Without it the pay date is weekStart + 8 days, two days after weekEnd
        // (weekStart + 6).
        val payDate = customPayDate?.let { LocalDate.parse(it) } ?: weekEnd.plusDays(2)
        val fmt = DateTimeFormatter.ISO_LOCAL_DATE

        val calc = formulaPrefs.calculateNetPay(daysWorked, totalStops, bonus)
        // A new random id per save, so saving the same weekStart twice creates two weeks.
        val weekId = UUID.randomUUID().toString()

        val week = WeeklyWorkLogEntity(
            id = weekId,
            weekStart = weekStart.format(fmt),
            weekEnd = weekEnd.format(fmt),
            payDate = payDate.format(fmt),
            daysWorked = daysWorked,
            totalStops = totalStops,
            gross = calc["gross"] ?: 0.0,
            afterAdmin = calc["afterFee"] ?: 0.0,
            afterVat = calc["afterVat"] ?: 0.0,
            net = calc["net"] ?: 0.0,
        )

        workLogDao.insertWeek(week)
        // Every daily log is re-pointed to the freshly generated weekId, so any weekId the caller
        // set is ignored.
        workLogDao.insertDailyLogs(dailyLogs.map { it.copy(weekId = weekId) })

        // Auto-add net earnings to Earned Income
        earnedIncomeDao.insertIncome(
            EarnedIncomeEntity(
                id = UUID.randomUUID().toString(),
                amount = calc["net"] ?: 0.0,
                earnedDate = payDate.format(fmt),
            )
        )

        return weekId
    }

    /**
     * Update an existing week: delete old daily logs, replace income entry, re-insert.
     * @param customPayDate if non-null, overrides the default pay date (week end + 2 days)
     */
    suspend fun updateWeek(
        weekId: String,
        oldPayDate: String,
        weekStart: LocalDate,
        daysWorked: Int,
        totalStops: Int,
        dailyLogs: List<DailyWorkLogEntity>,
        bonus: Double = 0.0,
        customPayDate: String? = null,
    ) {
        val weekEnd = weekStart.plusDays(6)
        val payDate = customPayDate?.let { LocalDate.parse(it) } ?: weekEnd.plusDays(2)
        val fmt = DateTimeFormatter.ISO_LOCAL_DATE

        val calc = formulaPrefs.calculateNetPay(daysWorked, totalStops, bonus)
        val oldNet = workLogDao.getWeekById(weekId)?.net ?: 0.0

        val week = WeeklyWorkLogEntity(
            id = weekId,
            weekStart = weekStart.format(fmt),
            weekEnd = weekEnd.format(fmt),
            payDate = payDate.format(fmt),
            daysWorked = daysWorked,
            totalStops = totalStops,
            gross = calc["gross"] ?: 0.0,
            afterAdmin = calc["afterFee"] ?: 0.0,
            afterVat = calc["afterVat"] ?: 0.0,
            net = calc["net"] ?: 0.0,
        )

        workLogDao.updateWeek(week)

        // Replace daily logs
        workLogDao.deleteDailyLogsForWeek(weekId)
        // The replacement logs get this week's id too, so the set saved is exactly dailyLogs.
        workLogDao.insertDailyLogs(dailyLogs.map { it.copy(weekId = weekId) })

        // Remove this week's old income entry and insert updated one
        earnedIncomeDao.deleteOneIncome(oldPayDate, oldNet)
        earnedIncomeDao.insertIncome(
            EarnedIncomeEntity(
                id = UUID.randomUUID().toString(),
                amount = calc["net"] ?: 0.0,
                earnedDate = payDate.format(fmt),
            )
        )
    }

    /** Get all weeks as a one-shot snapshot. */
    suspend fun getAllWeeksOnce() = workLogDao.getAllWeeksOnce()

    /** Get all daily logs as a one-shot snapshot. */
    suspend fun getAllDailyLogsOnce() = workLogDao.getAllDailyLogsOnce()

    /** Replace all weeks. */
    suspend fun replaceAllWeeks(weeks: List<WeeklyWorkLogEntity>) {
        // An empty list leaves the table empty.
        workLogDao.deleteAllWeeks()
        workLogDao.insertWeeks(weeks)
    }

    /** Replace all daily logs. */
    suspend fun replaceAllDailyLogs(dailyLogs: List<DailyWorkLogEntity>) {
        workLogDao.deleteAllDailyLogs()
        workLogDao.insertDailyLogs(dailyLogs)
    }

    suspend fun deleteWeekWithIncome(weekId: String) {
        // The week is read first because its payDate and net are the only link to its income row;
        // an unknown id returns without deleting anything.
        val week = workLogDao.getWeekById(weekId) ?: return
        // Remove the income entry of this pay date and amount
        earnedIncomeDao.deleteOneIncome(week.payDate, week.net)
        // Delete daily logs and the week
        workLogDao.deleteDailyLogsForWeek(weekId)
        workLogDao.deleteWeek(week)
    }
}

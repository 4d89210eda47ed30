/*
 * Drives the weekly work-log screen: it keeps one WorkLogState in a StateFlow, fills it from the
 * repository and formula settings, and turns user edits into saved weeks. A week in the editor is
 * either blank, built from the configured week start and pay-date offset, or loaded from storage
 * with its bonus worked back out of the stored gross. The new-week action, week navigation and
 * editing all go through loadWeekIntoDialog when a stored week matches, and edit mode is marked by
 * editingWeekId. Saving reads one state snapshot, chooses update or insert, then resets the day
 * rows and closes the dialog. It also builds invoice lines and a tab-separated export from a
 * stored week.
 */
package com.raldato.financetracker.ui.worklog

import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldato.financetracker.data.local.FormulaPrefs
import com.raldato.financetracker.data.local.WorkLogPrefs
import com.raldato.financetracker.data.local.entity.DailyWorkLogEntity
import com.raldato.financetracker.data.local.entity.WeeklyWorkLogEntity
import com.raldato.financetracker.data.repository.InvoiceItemData
import com.raldato.financetracker.data.repository.WorkLogRepository
import com.raldato.financetracker.ui.invoice.WorkLogInvoiceData
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.time.DayOfWeek
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Reads rates, labels and toggles from FormulaPrefs and reads the week layout from WorkLogPrefs.
 * It reads these values afresh each time they are needed, so a settings change affects the next
 * calculation.
 */
@HiltViewModel
class WorkLogViewModel @Inject constructor(
    private val workLogRepository: WorkLogRepository,
    private val formulaPrefs: FormulaPrefs,
    private val workLogPrefs: WorkLogPrefs
) : ViewModel() {

    /**
     * This is the only writable copy of the screen state, and every change goes through update so
     * that each copy starts from the latest value.
     */
    private val _state = MutableStateFlow(WorkLogState())
    val state: StateFlow<WorkLogState> = _state.asStateFlow()

    /**
     * Stored dates, both daily log dates and a custom pay date, are written in ISO yyyy-MM-dd
     * form, which parseDate reads back.
     */
    private val fmt = DateTimeFormatter.ISO_LOCAL_DATE

    private fun currentWeekStart(): LocalDate {
        // weekStartDay counts from 0 = Sunday; DayOfWeek runs 1 = Monday .. 7 = Sunday
        val dayOfWeek = DayOfWeek.of(((workLogPrefs.weekStartDay + 6) % 7) + 1)
        // previousOrSame returns today when today is already the start day. For example, with
        // weekStartDay 1 (Monday) and today a Wednesday, the week starts two days earlier.
        return LocalDate.now().with(TemporalAdjusters.previousOrSame(dayOfWeek))
    }

    private fun calculatePayDate(weekStart: LocalDate): LocalDate {
        // With no offset the pay date is the last day of the week. For example, a Monday start
        // with payDateOffset 5 gives 6 + 5 = 11 days later, which is the Friday of the following
        // week.
        return weekStart.plusDays(6L + workLogPrefs.payDateOffset.toLong())
    }

    private fun initPayDateFields(weekStart: LocalDate) {
        val payDate = calculatePayDate(weekStart)
        _state.update {
            // Only the month is zero-padded, so the 7th of March gives payDay "7", payMonth "03".
            it.copy(
                payDay = payDate.dayOfMonth.toString(),
                payMonth = payDate.monthValue.toString().padStart(2, '0'),
                payYear = payDate.year.toString()
            )
        }
    }

    private fun initDaysForWeek(weekStart: LocalDate) {
        // Always builds exactly seven blank days from weekStart onward, and every day starts
        // unworked with 0 stops.
        val days = (0..6).map { offset ->
            val d = weekStart.plusDays(offset.toLong())
            // The enum name becomes a three-letter label, so WEDNESDAY becomes "Wed".
            DayEntry(
                dayName = d.dayOfWeek.name.lowercase()
                    .replaceFirstChar { it.uppercase() }.take(3),
                date = d
            )
        }
        _state.update { it.copy(currentWeekDays = days) }
    }

    init {
        val ws = currentWeekStart()
        // selectedWeekStart is set before anything else, because previousWeek and nextWeek step
        // from it.
        _state.update { it.copy(selectedWeekStart = ws) }
        initPayDateFields(ws)
        viewModelScope.launch {
            // formulaPrefs.version is used only as a trigger, and its value is ignored. Each
            // emission rereads the plain preference properties, so settings changes reach the
            // screen without new flows.
            combine(
                workLogRepository.getAllWeeks(),
                formulaPrefs.workLogEnabledFlow,
                formulaPrefs.version
            ) { weeks, workLogEnabled, _ ->
                _state.update {
                    // This touches only list and settings fields, so it never overwrites the week
                    // being edited in the dialog.
                    it.copy(
                        weeks = weeks,
                        currencySymbol = formulaPrefs.currencySymbol,
                        labelQty = formulaPrefs.labelQuantity,
                        labelExtras = formulaPrefs.labelExtras,
                        extrasEnabled = formulaPrefs.extrasEnabled,
                        workLogEnabled = workLogEnabled
                    )
                }
            }.collect()
        }
        initDaysForWeek(ws)
    }

    private suspend fun loadWeekIntoDialog(weekId: String) {
        // When the id is unknown, the dialog is not opened and the state is left unchanged.
        val week = workLogRepository.getWeekById(weekId) ?: return
        val logs = workLogRepository.getDailyLogsForWeek(weekId)
        val weekStart = parseDate(week.weekStart)
        val payDate = parseDate(week.payDate)
        val days = (0..6).map { i ->
            val d = weekStart.plusDays(i.toLong())
            // Logs are matched to days by position, not by date. Days with no log at that position
            // show as unworked with 0 stops.
            val log = logs.getOrNull(i)
            DayEntry(
                dayName = d.dayOfWeek.name.lowercase()
                    .replaceFirstChar { it.uppercase() }.take(3),
                date = d,
                worked = log?.worked ?: false,
                stops = log?.stops ?: 0
            )
        }
        // The bonus is what the gross holds beyond base pay and extras
        val usedStops = if (formulaPrefs.extrasEnabled) week.totalStops else 0
        // This uses the current rates, not the rates in force when the week was saved. For
        // example, gross 700, 5 days × 120 and 20 stops × 2 give a bonus of 700 − 600 − 40 = 60.
        val bonusVal = week.gross - week.daysWorked * formulaPrefs.dailyRate - usedStops * formulaPrefs.extraUnitRate
        // Zero or negative bonuses leave the field blank, and positive ones show as saved, to the
        // penny.
        val bonusText = if (bonusVal > 0) BigDecimal(bonusVal).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() else ""
        _state.update {
            // The pay date comes from the stored week rather than from the offset, so a custom pay
            // date survives reopening.
            it.copy(
                currentWeekDays = days,
                showNewWeekDialog = true,
                selectedWeekStart = weekStart,
                bonus = bonusText,
                editingWeekId = weekId,
                payDay = payDate.dayOfMonth.toString(),
                payMonth = payDate.monthValue.toString().padStart(2, '0'),
                payYear = payDate.year.toString()
            )
        }
    }

    fun showNewWeekDialog() {
        viewModelScope.launch {
            // This always targets today's week, whatever week was last browsed.
            val weekStart = currentWeekStart()
            val existingWeek = workLogRepository.getWeekByStartDate(weekStart)
            // When a week with this start is already stored, it opens for editing rather than as a
            // duplicate.
            if (existingWeek != null) {
                loadWeekIntoDialog(existingWeek.id)
            } else {
                _state.update {
                    it.copy(
                        showNewWeekDialog = true,
                        selectedWeekStart = weekStart,
                        bonus = "",
                        editingWeekId = null
                    )
                }
                initDaysForWeek(weekStart)
                // The day rows and pay date are rebuilt after the flags are set, so the dialog
                // briefly shows the old rows.
                initPayDateFields(weekStart)
            }
        }
    }

    fun editWeek(weekId: String) {
        viewModelScope.launch { loadWeekIntoDialog(weekId) }
    }

    fun hideNewWeekDialog() {
        // The day rows, bonus and pay-date fields are kept, so reopening without reloading shows
        // the same values.
        _state.update { it.copy(showNewWeekDialog = false, editingWeekId = null) }
    }

    fun updateDay(index: Int, worked: Boolean, stops: Int) {
        _state.update {
            val days = it.currentWeekDays.toMutableList()
            // The index must be within the seven rows, 0 to 6, or the list access throws.
            days[index] = days[index].copy(worked = worked, stops = stops)
            it.copy(currentWeekDays = days)
        }
    }

    fun updateBonus(value: String) {
        // No validation happens here. saveWeek treats text that is not a number as a bonus of 0.
        _state.update { it.copy(bonus = value) }
    }

    fun previousWeek() {
        viewModelScope.launch {
            // The week steps by seven days from the week shown, so the start weekday is kept even
            // if the setting has changed since.
            val newStart = _state.value.selectedWeekStart.minusDays(7)
            val existing = workLogRepository.getWeekByStartDate(newStart)
            if (existing != null) {
                // Loading a stored week also sets showNewWeekDialog to true.
                loadWeekIntoDialog(existing.id)
            } else {
                // An empty week clears edit mode so that saving it inserts a new week. The pay
                // date is recomputed from the offset.
                _state.update { it.copy(selectedWeekStart = newStart, bonus = "", editingWeekId = null) }
                initDaysForWeek(newStart)
                initPayDateFields(newStart)
            }
        }
    }

    fun nextWeek() {
        viewModelScope.launch {
            // This mirrors previousWeek, but steps seven days forward.
            val newStart = _state.value.selectedWeekStart.plusDays(7)
            val existing = workLogRepository.getWeekByStartDate(newStart)
            if (existing != null) {
                loadWeekIntoDialog(existing.id)
            } else {
                _state.update { it.copy(selectedWeekStart = newStart, bonus = "", editingWeekId = null) }
                initDaysForWeek(newStart)
                initPayDateFields(newStart)
            }
        }
    }

    fun showDeleteConfirm(weekId: String) {
        // A non-null id shows the delete confirmation for that week.
        _state.update { it.copy(showDeleteConfirm = weekId) }
    }

    fun hideDeleteConfirm() {
        _state.update { it.copy(showDeleteConfirm = null) }
    }

    /**
     * Returns null when no week has this id. Otherwise it returns invoice lines with earnings as
     * positive amounts and fees, deductions and taxes as negative ones.
     */
    suspend fun computeInvoiceItems(workLogId: String): WorkLogInvoiceData? {
        val week = workLogRepository.getWeekById(workLogId) ?: return null
        val daysWorked = week.daysWorked
        val totalStops = week.totalStops
        val gross = week.gross
        val dailyRate = formulaPrefs.dailyRate
        val extraUnitRate = formulaPrefs.extraUnitRate
        // For example, 5 days × 120 gives a base pay of 600.
        val basePay = daysWorked * dailyRate
        val extras = totalStops * extraUnitRate
        // Here the bonus is the gross left after base pay and extras, using today's rates. Unlike
        // loadWeekIntoDialog, it always counts stops.
        val bonus = gross - basePay - extras
        val calc = formulaPrefs.calculateNetPay(daysWorked, totalStops, bonus)
        val fixedFee = if (formulaPrefs.fixedFeeEnabled) formulaPrefs.fixedFee else 0.0
        val vatRate = formulaPrefs.vatRate
        // VAT, income tax and NI come from calculateNetPay's result map, and a missing key counts
        // as 0.
        val vatAmount = calc["vat"] ?: 0.0
        val deductionPerUnit = if (formulaPrefs.deductionEnabled) formulaPrefs.deductionPerUnit else 0.0
        // Deductions are recomputed here per day worked rather than read from the calc map.
        val deduction = daysWorked * deductionPerUnit
        val incomeTax = calc["incomeTax"] ?: 0.0
        val nino = calc["nino"] ?: 0.0
        val items = mutableListOf<InvoiceItemData>()
        if (basePay > 0) items.add(
            InvoiceItemData(
                "Base Pay ($daysWorked days × £${String.format("%.2f", dailyRate)})", 1.0, basePay, 0.0
            )
        )
        if (extras > 0) items.add(
            InvoiceItemData(
                "Extras ($totalStops stops × £${String.format("%.2f", extraUnitRate)})", 1.0, extras, 0.0
            )
        )
        // The bonus line is added whenever the bonus is nonzero, so a negative remainder appears
        // as a negative bonus.
        if (bonus != 0.0) items.add(
            InvoiceItemData("Bonus", 1.0, bonus, 0.0)
        )
        if (formulaPrefs.fixedFeeEnabled && fixedFee > 0.0) items.add(
            InvoiceItemData("Admin Fee", 1.0, -fixedFee, 0.0)
        )
        if (formulaPrefs.vatEnabled && vatAmount > 0.0) items.add(
            InvoiceItemData("VAT (${(vatRate * 100).toInt()}%)", 1.0, vatAmount, vatRate * 100)
        )
        if (formulaPrefs.deductionEnabled && deduction > 0.0) items.add(
            InvoiceItemData("Deductions ($daysWorked days × £${String.format("%.2f", deductionPerUnit)})", 1.0, -deduction, 0.0)
        )
        if (formulaPrefs.incomeTaxEnabled && incomeTax > 0.0) items.add(
            InvoiceItemData("Income Tax", 1.0, -incomeTax, 0.0)
        )
        if (formulaPrefs.ninoEnabled && nino > 0.0) items.add(
            InvoiceItemData("National Insurance", 1.0, -nino, 0.0)
        )
        val notes = "Work week: ${week.weekStart} to ${week.weekEnd}"
        return WorkLogInvoiceData(items, workLogId, notes)
    }

    /**
     * Writes the week, day by day, as a spreadsheet (tab-separated, .xls) in the public Documents
     * folder, named after the week's start.
     */
    fun exportXlsToDocuments(week: WeeklyWorkLogEntity) {
        // Reading the daily logs and writing the file both run on the IO dispatcher, off the main
        // thread.
        viewModelScope.launch(Dispatchers.IO) {
            val rows = mutableListOf(
                listOf("Week", "${week.weekStart} to ${week.weekEnd}"),
                listOf("Pay date", week.payDate),
                listOf("Day", "Date", "Worked", formulaPrefs.labelExtras)
            )
            // Each stored daily log adds one row, in the order the repository returns them.
            workLogRepository.getDailyLogsForWeek(week.id).forEach { day ->
                rows.add(listOf(day.dayName, day.date, if (day.worked) "Yes" else "No", day.stops.toString()))
            }
            rows.add(listOf(formulaPrefs.labelQuantity, week.daysWorked.toString()))
            rows.add(listOf(formulaPrefs.labelExtras, week.totalStops.toString()))
            // Money is written with two decimals.
            rows.add(listOf("Gross", "%.2f".format(week.gross)))
            rows.add(listOf("Net", "%.2f".format(week.net)))
            @Suppress("DEPRECATION")
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).apply { mkdirs() }
            // The file name depends only on the week start, so exporting the same week again
            // replaces the earlier file.
            File(dir, "work_week_${week.weekStart}.xls").writeText(rows.joinToString("\n") { it.joinToString("\t") } + "\n")
        }
    }

    fun deleteWeek(weekId: String) {
        viewModelScope.launch {
            workLogRepository.deleteWeekWithIncome(weekId)
            // The confirmation closes only after the delete call has returned.
            hideDeleteConfirm()
        }
    }

    fun updatePayDate(day: String, month: String, year: String) {
        // The raw field text is stored as typed, and it is only checked when the week is saved.
        _state.update { it.copy(payDay = day, payMonth = month, payYear = year) }
    }

    fun saveWeek() {
        viewModelScope.launch {
            // One snapshot is used for the whole save, so later edits do not mix into it.
            val s = _state.value
            val days = s.currentWeekDays
            val weekStart = s.selectedWeekStart
            val workedDays = days.filter { it.worked }
            // Only worked days count toward the total, while each day's own stops are still stored
            // below.
            val totalStops = if (formulaPrefs.extrasEnabled) workedDays.sumOf { it.stops } else 0
            val bonus = s.bonus.toDoubleOrNull() ?: 0.0

            val customPayDate = try {
                // Text that is not a number or a date that does not exist, such as day 31 of month
                // 2, throws here, so the pay date becomes null.
                val d = s.payDay.toInt(); val m = s.payMonth.toInt(); val y = s.payYear.toInt()
                LocalDate.of(y, m, d).format(fmt)
            } catch (_: Exception) { null }

            // Edit mode looks the week up by id. Otherwise a week already stored for this start is
            // updated rather than inserted again.
            val existingWeek = if (s.editingWeekId != null) {
                workLogRepository.getWeekById(s.editingWeekId)
            } else {
                workLogRepository.getWeekByStartDate(weekStart)
            }

            val dailyLogs = days.map { day ->
                DailyWorkLogEntity(
                    weekId = existingWeek?.id ?: "",
                    dayName = day.dayName,
                    date = day.date.format(fmt),
                    worked = day.worked,
                    stops = if (formulaPrefs.extrasEnabled) day.stops else 0
                )
            }

            if (existingWeek == null) {
                workLogRepository.saveWeek(
                    weekStart = weekStart,
                    daysWorked = workedDays.size,
                    totalStops = totalStops,
                    dailyLogs = dailyLogs,
                    bonus = bonus,
                    customPayDate = customPayDate
                )
            } else {
                workLogRepository.updateWeek(
                    weekId = existingWeek.id,
                    oldPayDate = existingWeek.payDate,
                    weekStart = weekStart,
                    daysWorked = workedDays.size,
                    totalStops = totalStops,
                    dailyLogs = dailyLogs,
                    bonus = bonus,
                    customPayDate = customPayDate
                )
            }
            // The rows reset to blank days of today's week, but selectedWeekStart and bonus keep
            // their saved values until the next open.
            initDaysForWeek(currentWeekStart())
            hideNewWeekDialog()
        }
    }
}

/**
 * Stored dates use the ISO yyyy-MM-dd form. Text containing 'T' is read as an instant and dated in
 * the device's zone. Anything else must be an ISO date; otherwise parsing throws.
 */
fun parseDate(dateStr: String): LocalDate =
    if (dateStr.contains('T')) Instant.parse(dateStr).atZone(ZoneId.systemDefault()).toLocalDate()
    else LocalDate.parse(dateStr)

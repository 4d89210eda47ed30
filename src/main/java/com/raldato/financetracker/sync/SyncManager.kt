/*
 * Keeps the local Room database and a remote sync API in step, table by table. On the way out,
 * each local entity is turned into a snake_case map by the *ToMap helpers and sent through
 * pushTable, which upserts one whole table per request and throws on any non-success HTTP status.
 * On the way in, each fetch function reads one table's "data" list and the mapTo* helpers rebuild
 * entities, after which pullAllRecords writes everything inside one database transaction. autoSync
 * runs a full push and then a full pull. normalizeDate and formatDateForMySQL shape date strings
 * in both directions.
 */
package com.raldato.financetracker.sync

import androidx.room.withTransaction
import com.raldato.financetracker.auth.data.AuthRepository
import com.raldato.financetracker.data.local.AppDatabase
import com.raldato.financetracker.data.local.FormulaPrefs
import com.raldato.financetracker.data.local.entity.BillEntity
import com.raldato.financetracker.data.local.entity.ClientEntity
import com.raldato.financetracker.data.local.entity.DailyWorkLogEntity
import com.raldato.financetracker.data.local.entity.EarnedIncomeEntity
import com.raldato.financetracker.data.local.entity.InvoiceEntity
import com.raldato.financetracker.data.local.entity.InvoiceItemEntity
import com.raldato.financetracker.data.local.entity.UserBudgetEntity
import com.raldato.financetracker.data.local.entity.WeeklyWorkLogEntity
import com.raldato.financetracker.data.repository.BillRepository
import com.raldato.financetracker.data.repository.BudgetRepository
import com.raldato.financetracker.data.repository.ClientRepository
import com.raldato.financetracker.data.repository.IncomeRepository
import com.raldato.financetracker.data.repository.InvoiceRepository
import com.raldato.financetracker.data.repository.WorkLogRepository
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds no state of its own beyond the two injected collaborators, and every network call asks
 * authRepository for the sync API again rather than keeping one.
 */
@Singleton
class SyncManager @Inject constructor(
    private val authRepository: AuthRepository,
    private val appDatabase: AppDatabase
) {

    /**
     * Pushes ALL local data to the cloud by merging each table.
     */
    suspend fun pushAll(
        bills: List<BillEntity>,
        income: List<EarnedIncomeEntity>,
        workLogs: List<WeeklyWorkLogEntity>,
        dailyLogs: List<DailyWorkLogEntity>,
        budget: UserBudgetEntity?,
        formula: Map<String, Any>,
        clients: List<ClientEntity>,
        invoices: List<InvoiceEntity>,
        invoiceItems: List<InvoiceItemEntity>
    ) {
        // Tables are pushed one request at a time in this order, and the first failing request
        // throws. Tables before it are already upserted, and the ones after it are never sent.
        pushTable("bills", bills.map { billToMap(it) })
        pushTable("income", income.map { incomeToMap(it) })
        pushTable("work_logs", workLogs.map { weekToMap(it) })
        pushTable("daily_work_logs", dailyLogs.map { dailyLogToMap(it) })

        // A null budget or an empty formula map sends nothing for that table. The list tables are
        // pushed even when empty, as an upsert of an empty list.
        if (budget != null) pushTable("budget", listOf(budgetToMap(budget)))
        if (formula.isNotEmpty()) pushTable("formula_settings", listOf(formula))
        pushTable("clients", clients.map { clientToMap(it) })
        pushTable("invoices", invoices.map { invoiceToMap(it) })
        pushTable("invoice_items", invoiceItems.map { invoiceItemToMap(it) })
    }

    private suspend fun pushTable(table: String, records: List<Map<String, Any?>>) {
        // The whole table goes into one upsert call, so a large table becomes a single request
        // body.
        val response = authRepository.getSyncApi().upsert(table, records)
        if (!response.isSuccessful) {
            // Callers see a plain Exception whose message names only the table and the HTTP status
            // code.
            throw Exception("Push $table failed: HTTP ${response.code()}")
        }
    }

    /**
     * Pulls ALL data from the cloud and saves it to the local DB.
     * All writes are wrapped in a transaction.
     */
    suspend fun pullAll(
        billRepo: BillRepository,
        incomeRepo: IncomeRepository,
        workLogRepo: WorkLogRepository,
        budgetRepo: BudgetRepository,
        formulaPrefs: FormulaPrefs,
        clientRepo: ClientRepository,
        invoiceRepo: InvoiceRepository
    ) {
        // Fetch ALL data from API first, one table after another
        val billsData = fetchBills()
        val incomeData = fetchIncome()
        val weeksData = fetchWorkLogs()
        val dailyLogsData = fetchDailyLogs()
        val budgetData = fetchBudget()
        val formulaData = fetchFormula()
        val clientsData = fetchClients()
        val invoicesData = fetchInvoices()
        val invoiceItemsData = fetchInvoiceItems()

        // Write ALL data to local DB in a single transaction
        appDatabase.withTransaction {
            // withTransaction rolls back every write if pullAllRecords throws. All nine fetches
            // finish before this point, so a network or format failure in any of them leaves the
            // local database untouched.
            pullAllRecords(
                billsData, billRepo, incomeData, incomeRepo, weeksData, workLogRepo, dailyLogsData,
                budgetData, budgetRepo, formulaData, formulaPrefs, clientsData, clientRepo,
                invoicesData, invoiceRepo, invoiceItemsData
            )
        }
    }

    /**
     * Two-way sync: push local data first, then pull merged result.
     */
    suspend fun autoSync(
        billRepo: BillRepository,
        incomeRepo: IncomeRepository,
        workLogRepo: WorkLogRepository,
        budgetRepo: BudgetRepository,
        formulaPrefs: FormulaPrefs,
        clientRepo: ClientRepository,
        invoiceRepo: InvoiceRepository
    ) {
        // Reads a one-time snapshot of every local table. These rows are what gets pushed below,
        // so edits made after these reads are not part of this push.
        val localBills = billRepo.getAllBillsOnce()
        val localIncome = incomeRepo.getAllIncomeOnce()
        val localWeeks = workLogRepo.getAllWeeksOnce()
        val localDailyLogs = workLogRepo.getAllDailyLogsOnce()
        val localBudget = budgetRepo.getBudgetOnce()
        val localClients = clientRepo.getAllClientsOnce()
        val localInvoices = invoiceRepo.getAllInvoicesOnce()
        val localInvoiceItems = invoiceRepo.getAllInvoiceItemsOnce()
        // Formula settings are flattened into one row. step_order becomes a comma-separated list,
        // and the labels become "key:value" pairs joined by commas; for example, quantity label A
        // and extras label B start the string as "quantity:A,extras:B,".
        val formulaMap = mapOf(
            "daily_rate" to formulaPrefs.dailyRate,
            "extra_unit_rate" to formulaPrefs.extraUnitRate,
            "fixed_fee" to formulaPrefs.fixedFee,
            "deduction_per_unit" to formulaPrefs.deductionPerUnit,
            "vat_rate" to formulaPrefs.vatRate,
            "income_tax_rate" to formulaPrefs.incomeTaxRate,
            "nino_rate" to formulaPrefs.ninoRate,
            "step_order" to formulaPrefs.stepOrder.joinToString(","),
            "labels" to listOf(
                "quantity:${formulaPrefs.labelQuantity}",
                "extras:${formulaPrefs.labelExtras}",
                "deduction:${formulaPrefs.labelDeduction}",
                "nino:${formulaPrefs.labelNino}"
            ).joinToString(",")
        )

        // If any push throws, pullAll is never reached, so a failed push never goes on to
        // overwrite local data with the cloud copy.
        pushAll(localBills, localIncome, localWeeks, localDailyLogs, localBudget, formulaMap, localClients, localInvoices, localInvoiceItems)
        // The pull fetches every table again, including the rows just pushed.
        pullAll(billRepo, incomeRepo, workLogRepo, budgetRepo, formulaPrefs, clientRepo, invoiceRepo)
    }

    // ─── Fetch functions (network only, no local DB writes) ───

    private suspend fun fetchBills(): List<BillEntity> {
        // Every fetch follows the same shape. A non-success status, a body that is not a JSON
        // object, or a missing or non-list "data" field each throw. List items that are not
        // objects are dropped without error.
        val response = authRepository.getSyncApi().getAll("bills")
        if (!response.isSuccessful) throw Exception("Pull bills failed: HTTP ${response.code()}")
        @Suppress("UNCHECKED_CAST")
        val body = response.body() as? Map<String, Any> ?: throw Exception("Pull bills: empty body")
        val data = body["data"] as? List<*> ?: throw Exception("Pull bills: unexpected format")
        // Every object item yields a bill, because mapToBill fills each missing field with a
        // default instead of rejecting the row.
        return data.mapNotNull { item -> (item as? Map<*, *>)?.let { mapToBill(it) } }
    }

    private suspend fun fetchIncome(): List<EarnedIncomeEntity> {
        val response = authRepository.getSyncApi().getAll("income")
        if (!response.isSuccessful) throw Exception("Pull income failed: HTTP ${response.code()}")
        @Suppress("UNCHECKED_CAST")
        val body = response.body() as? Map<String, Any> ?: throw Exception("Pull income: empty body")
        val data = body["data"] as? List<*> ?: throw Exception("Pull income: unexpected format")
        return data.mapNotNull { item -> (item as? Map<*, *>)?.let { mapToIncome(it) } }
    }

    private suspend fun fetchWorkLogs(): List<WeeklyWorkLogEntity> {
        val response = authRepository.getSyncApi().getAll("work_logs")
        if (!response.isSuccessful) throw Exception("Pull work logs failed: HTTP ${response.code()}")
        @Suppress("UNCHECKED_CAST")
        val body = response.body() as? Map<String, Any> ?: throw Exception("Pull work logs: empty body")
        val data = body["data"] as? List<*> ?: throw Exception("Pull work logs: unexpected format")
        return data.mapNotNull { item -> (item as? Map<*, *>)?.let { mapToWeek(it) } }
    }

    /**
     * Daily logs stay as raw maps here because they can only become entities once the local week
     * they fall in is known. An empty list is returned as null so that pullAllRecords skips them.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun fetchDailyLogs(): List<Map<*, *>>? {
        val response = authRepository.getSyncApi().getAll("daily_work_logs")
        if (!response.isSuccessful) throw Exception("Pull daily logs failed: HTTP ${response.code()}")
        val body = response.body() as? Map<String, Any> ?: throw Exception("Pull daily logs: empty body")
        val data = body["data"] as? List<*> ?: throw Exception("Pull daily logs: unexpected format")
        return data.filterIsInstance<Map<*, *>>().takeIf { it.isNotEmpty() }
    }

    private suspend fun fetchBudget(): Double? {
        val response = authRepository.getSyncApi().getAll("budget")
        if (!response.isSuccessful) throw Exception("Pull budget failed: HTTP ${response.code()}")
        @Suppress("UNCHECKED_CAST")
        val body = response.body() as? Map<String, Any> ?: throw Exception("Pull budget: empty body")
        val data = body["data"] as? List<*> ?: throw Exception("Pull budget: unexpected format")
        // Only the first object row counts. No rows, or an amount that is missing or not a number,
        // gives null.
        val budgetRow = data.mapNotNull { it as? Map<*, *> }.firstOrNull() ?: return null
        return (budgetRow["amount"] as? Number)?.toDouble()
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun fetchFormula(): Map<String, Any?>? {
        val response = authRepository.getSyncApi().getAll("formula_settings")
        if (!response.isSuccessful) throw Exception("Pull formula failed: HTTP ${response.code()}")
        val body = response.body() as? Map<String, Any> ?: throw Exception("Pull formula: empty body")
        val data = body["data"] as? List<*> ?: throw Exception("Pull formula: unexpected format")
        // Takes the first object row and turns its keys into strings. With no rows the result is
        // null and the formula prefs are left unchanged.
        return data.mapNotNull { it as? Map<*, *> }.firstOrNull()
            ?.mapKeys { it.key.toString() }
    }

    private suspend fun fetchClients(): List<ClientEntity> {
        val response = authRepository.getSyncApi().getAll("clients")
        if (!response.isSuccessful) throw Exception("Pull clients failed: HTTP ${response.code()}")
        @Suppress("UNCHECKED_CAST")
        val body = response.body() as? Map<String, Any> ?: throw Exception("Pull clients: empty body")
        val data = body["data"] as? List<*> ?: throw Exception("Pull clients: unexpected format")
        // Same checks as fetchBills; each object item becomes a client.
        return data.mapNotNull { item -> (item as? Map<*, *>)?.let { mapToClient(it) } }
    }

    private suspend fun fetchInvoices(): List<InvoiceEntity> {
        val response = authRepository.getSyncApi().getAll("invoices")
        if (!response.isSuccessful) throw Exception("Pull invoices failed: HTTP ${response.code()}")
        @Suppress("UNCHECKED_CAST")
        val body = response.body() as? Map<String, Any> ?: throw Exception("Pull invoices: empty body")
        val data = body["data"] as? List<*> ?: throw Exception("Pull invoices: unexpected format")
        return data.mapNotNull { item -> (item as? Map<*, *>)?.let { mapToInvoice(it) } }
    }

    private suspend fun fetchInvoiceItems(): List<InvoiceItemEntity> {
        val response = authRepository.getSyncApi().getAll("invoice_items")
        if (!response.isSuccessful) throw Exception("Pull invoice items failed: HTTP ${response.code()}")
        @Suppress("UNCHECKED_CAST")
        val body = response.body() as? Map<String, Any> ?: throw Exception("Pull invoice items: empty body")
        val data = body["data"] as? List<*> ?: throw Exception("Pull invoice items: unexpected format")
        // Items are fetched as their own table, so each item keeps whatever invoice_id the cloud
        // row carries.
        return data.mapNotNull { item -> (item as? Map<*, *>)?.let { mapToInvoiceItem(it) } }
    }

    // Attaches each cloud daily log to the local week whose date range contains it
    internal fun matchDailyLogs(
        cloudLogs: List<Map<*, *>>,
        localWeeks: List<WeeklyWorkLogEntity>
    ): List<DailyWorkLogEntity> {
        // Dates are compared as strings, which orders them correctly only while both sides share
        // the zero-padded yyyy-MM-dd form that normalizeDate gives the weeks.
        val logs = mutableListOf<DailyWorkLogEntity>()
        for (dl in cloudLogs) {
            // A log whose date is missing or not a string is skipped.
            val date = dl["date"] as? String ?: continue
            // find returns the first week in list order whose inclusive range holds the date, so
            // when weeks overlap, the earlier-listed one wins.
            val matchedWeek = localWeeks.find { week -> date >= week.weekStart && date <= week.weekEnd }
            // A log that falls in no week is dropped rather than stored without one.
            if (matchedWeek != null) {
                // The log takes the local week's id, not any week reference from the cloud row.
                logs.add(mapToDailyLog(dl, matchedWeek.id))
            }
        }
        return logs
    }

    // ─── Entity to Map conversions ───

    private fun billToMap(bill: BillEntity): Map<String, Any?> = buildMap {
        // An empty id is replaced by a random UUID in the pushed map only. The entity itself is
        // not changed here, so each push of that bill sends a new id.
        put("id", bill.id.ifEmpty { UUID.randomUUID().toString() })
        put("name", bill.name)
        put("amount", bill.amount)
        put("due_month", bill.dueMonth)
        put("due_day", bill.dueDay)
        put("due_year", bill.dueYear)
        // Null optional fields are left out of the map rather than sent as null.
        bill.frequency?.let { put("frequency", it) }
        bill.dayOfWeek?.let { put("day_of_week", it) }
        // Booleans travel as 1 or 0, and mapToBill reads back true only for exactly 1.
        put("is_paid", if (bill.isPaid) 1 else 0)
        // created_at is sent in the space-separated form that formatDateForMySQL produces.
        bill.createdAt?.let { put("created_at", formatDateForMySQL(it)) }
    }

    private fun incomeToMap(income: EarnedIncomeEntity): Map<String, Any?> = buildMap {
        put("id", income.id.ifEmpty { UUID.randomUUID().toString() })
        put("amount", income.amount)
        // A null or blank date normalizes to null, which is still put as an explicit null entry,
        // unlike the optional fields elsewhere.
        put("date", normalizeDate(income.earnedDate))
    }

    private fun weekToMap(week: WeeklyWorkLogEntity): Map<String, Any?> = buildMap {
        put("id", week.id.ifEmpty { UUID.randomUUID().toString() })
        put("week_start", normalizeDate(week.weekStart))
        put("week_end", normalizeDate(week.weekEnd))
        put("days_worked", week.daysWorked)
        // The local totalStops value is sent under the key extras.
        put("extras", week.totalStops)
        put("gross_pay", week.gross)
        put("net_pay", week.net)
        // payDate is sent under the key custom_pay_date.
        put("custom_pay_date", normalizeDate(week.payDate))
    }

    private fun dailyLogToMap(log: DailyWorkLogEntity): Map<String, Any?> = buildMap {
        // The id is made from the week and the date, so the same day pushed again replaces its
        // cloud row instead of adding another.
        put("id", "${log.weekId}_${normalizeDate(log.date)}")
        put("day_name", log.dayName)
        put("date", normalizeDate(log.date))
        put("worked", if (log.worked) 1 else 0)
        put("stops", log.stops)
    }

    private fun budgetToMap(budget: UserBudgetEntity): Map<String, Any?> = buildMap {
        // Only the amount is sent, with no id field.
        put("amount", budget.amount)
    }

    private fun clientToMap(client: ClientEntity): Map<String, Any?> = buildMap {
        put("id", client.id.ifEmpty { UUID.randomUUID().toString() })
        put("name", client.name)
        client.companyName?.let { put("company_name", it) }
        client.address?.let { put("address", it) }
        client.vatNumber?.let { put("vat_number", it) }
        client.email?.let { put("email", it) }
        client.phone?.let { put("phone", it) }
        client.poNumber?.let { put("po_number", it) }
        client.createdAt?.let { put("created_at", formatDateForMySQL(it)) }
    }

    private fun invoiceToMap(invoice: InvoiceEntity): Map<String, Any?> = buildMap {
        put("id", invoice.id.ifEmpty { UUID.randomUUID().toString() })
        put("invoice_number", invoice.invoiceNumber)
        // The client's details are copied onto the invoice row itself, so they are sent whether or
        // not client_id is set.
        invoice.clientId?.let { put("client_id", it) }
        put("client_name", invoice.clientName)
        invoice.clientCompany?.let { put("client_company", it) }
        invoice.clientAddress?.let { put("client_address", it) }
        invoice.clientVatNumber?.let { put("client_vat_number", it) }
        invoice.clientEmail?.let { put("client_email", it) }
        invoice.clientPhone?.let { put("client_phone", it) }
        invoice.clientPoNumber?.let { put("client_po_number", it) }
        // Both invoice dates are cut to yyyy-MM-dd before sending.
        put("invoice_date", normalizeDate(invoice.invoiceDate))
        put("due_date", normalizeDate(invoice.dueDate))
        put("subtotal", invoice.subtotal)
        put("total_vat", invoice.totalVat)
        put("grand_total", invoice.grandTotal)
        invoice.notes?.let { put("notes", it) }
        put("status", invoice.status)
        invoice.createdAt?.let { put("created_at", formatDateForMySQL(it)) }
        invoice.updatedAt?.let { put("updated_at", formatDateForMySQL(it)) }
    }

    private fun invoiceItemToMap(item: InvoiceItemEntity): Map<String, Any?> = buildMap {
        put("id", item.id.ifEmpty { UUID.randomUUID().toString() })
        put("invoice_id", item.invoiceId)
        put("description", item.description)
        put("quantity", item.quantity)
        put("unit_price", item.unitPrice)
        put("vat_percent", item.vatPercent)
        put("total", item.total)
        put("sort_order", item.sortOrder)
    }

    // ─── Map to Entity conversions ───

    private fun mapToBill(map: Map<*, *>): BillEntity = BillEntity(
        id = map["id"]?.toString() ?: UUID.randomUUID().toString(),
        name = map["name"] as? String ?: "",
        amount = (map["amount"] as? Number)?.toDouble() ?: 0.0,
        dueMonth = (map["due_month"] as? Number)?.toInt() ?: 1,
        dueDay = (map["due_day"] as? Number)?.toInt() ?: 1,
        dueYear = (map["due_year"] as? Number)?.toInt() ?: 2026,
        isPaid = (map["is_paid"] as? Number)?.toInt() == 1,
        frequency = map["frequency"]?.toString(),
        dayOfWeek = map["day_of_week"]?.toString(),
        createdAt = map["created_at"]?.toString()
    )

    /**
     * A missing id gets a random UUID, so a cloud row without an id gets a different local id on
     * each pull. A missing or blank date becomes an empty string.
     */
    private fun mapToIncome(map: Map<*, *>): EarnedIncomeEntity = EarnedIncomeEntity(
        id = map["id"]?.toString() ?: UUID.randomUUID().toString(),
        amount = (map["amount"] as? Number)?.toDouble() ?: 0.0,
        earnedDate = normalizeDate(map["date"] as? String) ?: ""
    )

    /**
     * weekId comes from matchDailyLogs, not from the map. No id argument is passed, so the
     * entity's own default is used.
     */
    private fun mapToDailyLog(map: Map<*, *>, weekId: String): DailyWorkLogEntity = DailyWorkLogEntity(
        weekId = weekId,
        dayName = map["day_name"] as? String ?: "",
        date = normalizeDate(map["date"] as? String) ?: "",
        worked = (map["worked"] as? Number)?.toInt() == 1,
        stops = (map["stops"] as? Number)?.toInt() ?: 0
    )

    /**
     * Arguments are positional here, so their order must follow the WeeklyWorkLogEntity
     * constructor. The two constant 0.0 values fill slots that the cloud row does not supply.
     */
    private fun mapToWeek(map: Map<*, *>): WeeklyWorkLogEntity = WeeklyWorkLogEntity(
        map["id"]?.toString() ?: UUID.randomUUID().toString(),
        normalizeDate(map["week_start"] as? String) ?: "",
        normalizeDate(map["week_end"] as? String) ?: "",
        normalizeDate(map["custom_pay_date"] as? String) ?: "",
        (map["days_worked"] as? Number)?.toInt() ?: 0,
        (map["extras"] as? Number)?.toInt() ?: 0,
        (map["gross_pay"] as? Number)?.toDouble() ?: 0.0,
        0.0,
        0.0,
        (map["net_pay"] as? Number)?.toDouble() ?: 0.0
    )

    /**
     * Most text fields use toString, so a JSON number becomes its text. name uses a String cast
     * instead, so a non-string name becomes empty.
     */
    private fun mapToClient(map: Map<*, *>): ClientEntity = ClientEntity(
        id = map["id"]?.toString() ?: UUID.randomUUID().toString(),
        name = map["name"] as? String ?: "",
        companyName = map["company_name"]?.toString(),
        address = map["address"]?.toString(),
        vatNumber = map["vat_number"]?.toString(),
        email = map["email"]?.toString(),
        phone = map["phone"]?.toString(),
        poNumber = map["po_number"]?.toString(),
        createdAt = map["created_at"]?.toString()
    )

    /**
     * A missing status falls back to "unpaid". created_at and updated_at are stored exactly as
     * received, not converted back from the MySQL form.
     */
    private fun mapToInvoice(map: Map<*, *>): InvoiceEntity = InvoiceEntity(
        id = map["id"]?.toString() ?: UUID.randomUUID().toString(),
        invoiceNumber = map["invoice_number"] as? String ?: "",
        clientId = map["client_id"]?.toString(),
        clientName = map["client_name"] as? String ?: "",
        clientCompany = map["client_company"]?.toString(),
        clientAddress = map["client_address"]?.toString(),
        clientVatNumber = map["client_vat_number"]?.toString(),
        clientEmail = map["client_email"]?.toString(),
        clientPhone = map["client_phone"]?.toString(),
        clientPoNumber = map["client_po_number"]?.toString(),
        invoiceDate = normalizeDate(map["invoice_date"] as? String) ?: "",
        dueDate = normalizeDate(map["due_date"] as? String) ?: "",
        subtotal = (map["subtotal"] as? Number)?.toDouble() ?: 0.0,
        totalVat = (map["total_vat"] as? Number)?.toDouble() ?: 0.0,
        grandTotal = (map["grand_total"] as? Number)?.toDouble() ?: 0.0,
        notes = map["notes"]?.toString(),
        status = map["status"] as? String ?: "unpaid",
        createdAt = map["created_at"]?.toString(),
        updatedAt = map["updated_at"]?.toString()
    )

    /**
     * A missing invoice_id becomes an empty string.
     */
    private fun mapToInvoiceItem(map: Map<*, *>): InvoiceItemEntity = InvoiceItemEntity(
        id = map["id"]?.toString() ?: UUID.randomUUID().toString(),
        invoiceId = map["invoice_id"] as? String ?: "",
        description = map["description"] as? String ?: "",
        quantity = (map["quantity"] as? Number)?.toDouble() ?: 0.0,
        unitPrice = (map["unit_price"] as? Number)?.toDouble() ?: 0.0,
        vatPercent = (map["vat_percent"] as? Number)?.toDouble() ?: 0.0,
        total = (map["total"] as? Number)?.toDouble() ?: 0.0,
        sortOrder = (map["sort_order"] as? Number)?.toInt() ?: 0
    )
}

/**
 * Converts an ISO instant with milliseconds and a literal Z into "yyyy-MM-dd HH:mm:ss". Both
 * formatters use UTC, so the clock time is kept and only the T, the milliseconds and the Z are
 * dropped.
 */
internal fun formatDateForMySQL(isoDate: String?): String? {
    // Null input gives null.
    if (isoDate == null) return null
    return try {
        // New formatters are built on each call; SimpleDateFormat instances are not thread-safe,
        // so a shared one would need locking.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        // parse throws when the text lacks the .SSS milliseconds or the literal Z, which sends it
        // to the fallback. For example, a 19-character value without milliseconds is kept at full
        // length, with only its T turned into a space.
        val date = inputFormat.parse(isoDate)
        outputFormat.format(date!!)
    } catch (e: Exception) {
        // Unparseable input: cut to the date-time part and strip the ISO markers
        isoDate.substring(0, minOf(isoDate.length, 19)).replace("T", " ").replace("Z", "")
    }
}

/**
 * Reduces a date or ISO date-time string to its yyyy-MM-dd part. Null, empty or all-space input
 * gives null.
 */
internal fun normalizeDate(dateStr: String?): String? {
    if (dateStr == null) return null
    val trimmed = dateStr.trim()
    if (trimmed.isEmpty()) return null
    return try {
        // A T marks a date-time, which is parsed and formatted in UTC, so the result is the UTC
        // calendar day.
        if (trimmed.contains('T')) {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            val date = inputFormat.parse(trimmed)
            outputFormat.format(date!!)
        } else {
            // Without a T the first ten characters are kept. For input shorter than ten, substring
            // throws, and the catch then returns the input whole; for example, an 8-character
            // value comes back as all 8 characters.
            trimmed.substring(0, 10)
        }
    } catch (e: Exception) {
        // For a date-time that fails to parse, this yields its first ten characters.
        trimmed.substring(0, minOf(trimmed.length, 10))
    }
}

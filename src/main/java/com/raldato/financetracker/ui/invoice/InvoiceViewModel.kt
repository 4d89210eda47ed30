/*
 * Keeps the state of several invoice screens in separate StateFlows: the invoice list with its
 * filters, one invoice's detail, the create/edit form, the client address book and the saved line
 * items. Collectors started from init feed the list, client and saved-item states from repository
 * flows for as long as viewModelScope lives. Every list filter setter recomputes filteredInvoices
 * inside the same update that changes the filter field, so the two stay consistent. The form state
 * is filled by the client, item, work-log and income helpers, then checked and written by
 * createInvoice or updateInvoice, which report success through savedInvoiceId and failure through
 * error.
 */
package com.raldato.financetracker.ui.invoice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldato.financetracker.data.local.FormulaPrefs
import com.raldato.financetracker.data.local.entity.ClientEntity
import com.raldato.financetracker.data.local.entity.InvoiceEntity
import com.raldato.financetracker.data.local.entity.SavedItemEntity
import com.raldato.financetracker.data.repository.ClientRepository
import com.raldato.financetracker.data.repository.InvoiceItemData
import com.raldato.financetracker.data.repository.InvoiceRepository
import com.raldato.financetracker.data.repository.SavedItemRepository
import com.raldato.financetracker.data.repository.WorkLogRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Besides the four repositories, formulaPrefs supplies the rates, fee and deduction settings used
 * only when a work week is turned into invoice lines.
 */
@HiltViewModel
class InvoiceViewModel @Inject constructor(
    private val invoiceRepository: InvoiceRepository,
    private val clientRepository: ClientRepository,
    private val savedItemRepository: SavedItemRepository,
    private val workLogRepository: WorkLogRepository,
    private val formulaPrefs: FormulaPrefs
) : ViewModel() {

    /**
     * Holds the full invoice list next to filteredInvoices; every method that changes a filter
     * field also rebuilds filteredInvoices from invoices in the same update.
     */
    private val _state = MutableStateFlow(InvoiceState())
    val state: StateFlow<InvoiceState> = _state.asStateFlow()

    private val _detailState = MutableStateFlow(InvoiceDetailState())
    val detailState: StateFlow<InvoiceDetailState> = _detailState.asStateFlow()
    /**
     * The coroutine collecting the invoice now shown in detail; it is kept so that opening another
     * invoice can cancel it.
     */
    private var detailJob: Job? = null

    private val _createState = MutableStateFlow(CreateInvoiceState())
    val createState: StateFlow<CreateInvoiceState> = _createState.asStateFlow()

    private val _addressBookState = MutableStateFlow(AddressBookState())
    val addressBookState: StateFlow<AddressBookState> = _addressBookState.asStateFlow()

    /**
     * The unfiltered client list from the repository; addressBookState.clients is a filtered view
     * rebuilt from this value.
     */
    private val _clients = MutableStateFlow<List<ClientEntity>>(emptyList())
    val clients: StateFlow<List<ClientEntity>> = _clients.asStateFlow()

    private val _savedItemsState = MutableStateFlow(SavedItemsState())
    val savedItemsState: StateFlow<SavedItemsState> = _savedItemsState.asStateFlow()

    /**
     * Launches three independent collectors whose order doesn't matter; each one suspends for the
     * lifetime of viewModelScope.
     */
    init {
        loadInvoices()
        loadClients()
        loadSavedItems()
    }

    /**
     * The filter fields are read from the current state inside update, so a new emission is
     * filtered with whatever filters are set at that moment; isLoading turns false on the first
     * emission.
     */
    private fun loadInvoices() {
        viewModelScope.launch {
            invoiceRepository.getAllInvoices().collect { invoices ->
                _state.update { current ->
                    current.copy(
                        invoices = invoices,
                        filteredInvoices = filterInvoices(
                            invoices, current.searchQuery, current.filterStatus,
                            current.dateFrom, current.dateTo, current.dateFilterType,
                            current.amountMin, current.amountMax, current.showOverdueOnly
                        ),
                        isLoading = false
                    )
                }
            }
        }
    }

    /**
     * Each new client list is stored first, because searchClients filters _clients.value and would
     * otherwise see the previous list.
     */
    private fun loadClients() {
        viewModelScope.launch {
            clientRepository.getAllClients().collect { clients ->
                _clients.value = clients
                // A search under way is run again over the changed list.
                searchClients(_addressBookState.value.searchQuery)
            }
        }
    }

    /**
     * Saved items are shown unfiltered; isLoading turns false once the first list arrives.
     */
    private fun loadSavedItems() {
        viewModelScope.launch {
            savedItemRepository.getAllSavedItems().collect { items ->
                _savedItemsState.update { it.copy(savedItems = items, isLoading = false) }
            }
        }
    }

    /**
     * Writes only to the repository and changes no state here; the shown list comes from the
     * collector started in loadSavedItems.
     */
    fun addSavedItem(item: InvoiceItemData) {
        viewModelScope.launch {
            savedItemRepository.addSavedItemFromData(item)
        }
    }

    fun deleteSavedItem(id: String) {
        viewModelScope.launch {
            savedItemRepository.deleteSavedItem(id)
        }
    }

    /**
     * The saved item is appended after any existing lines; a null quantity, unit price or VAT
     * becomes 1.0, 0.0 and 0.0, so a bare saved description gives one line at zero.
     */
    fun addItemFromSavedItem(savedItem: SavedItemEntity) {
        _createState.update {
            it.copy(items = it.items + InvoiceItemData(
                description = savedItem.description,
                quantity = savedItem.quantity ?: 1.0,
                unitPrice = savedItem.unitPrice ?: 0.0,
                vatPercent = savedItem.vatPercent ?: 0.0
            ))
        }
    }

    /**
     * Reads the invoice and its items once, not as flows, so later changes in storage don't reach
     * the form. Setting editingInvoiceId is what makes updateInvoice act on this invoice.
     */
    fun loadInvoiceForEditing(invoiceId: String) {
        viewModelScope.launch {
            _createState.update { it.copy(isLoading = true) }
            try {
                val invoice = invoiceRepository.getInvoiceById(invoiceId)
                val items = invoiceRepository.getItemsForInvoiceOnce(invoiceId)
                if (invoice != null) {
                    val parsedDueDate = try {
                        // Only the first ten characters are parsed as an ISO date, which drops any
                        // time part; a shorter or unparseable value throws and the due date falls
                        // back to 30 days from today.
                        LocalDate.parse(invoice.dueDate.substring(0, 10))
                    } catch (_: Exception) { LocalDate.now().plusDays(30) }
                    // With subtotal 200, totalVat 40 and grandTotal 230, vatPercent becomes 40 ×
                    // 100 / 200 = 20 and deductionAmount 200 + 40 − 230 = 10; a zero subtotal
                    // keeps the form's current vatPercent instead of dividing by zero.
                    _createState.update {
                        it.copy(
                            isLoading = false,
                            editingInvoiceId = invoiceId,
                            clientId = invoice.clientId,
                            clientName = invoice.clientName,
                            clientCompany = invoice.clientCompany ?: "",
                            clientAddress = invoice.clientAddress ?: "",
                            clientVatNumber = invoice.clientVatNumber ?: "",
                            clientEmail = invoice.clientEmail ?: "",
                            clientPhone = invoice.clientPhone ?: "",
                            clientPoNumber = invoice.clientPoNumber ?: "",
                            dueDate = parsedDueDate,
                            items = items.map { item ->
                                InvoiceItemData(
                                    description = item.description,
                                    quantity = item.quantity,
                                    unitPrice = item.unitPrice,
                                    vatPercent = item.vatPercent
                                )
                            },
                            notes = invoice.notes ?: "",
                            // VAT and the deduction are not stored; they follow from the totals.
                            vatPercent = if (invoice.subtotal != 0.0) invoice.totalVat * 100 / invoice.subtotal else it.vatPercent,
                            deductionAmount = invoice.subtotal + invoice.totalVat - invoice.grandTotal
                        )
                    }
                } else {
                    // A missing invoice is reported as an error and the form keeps its previous
                    // fields.
                    _createState.update { it.copy(isLoading = false, error = "Invoice not found") }
                }
            } catch (e: Exception) {
                _createState.update { it.copy(isLoading = false, error = e.message) }
            }
        }
    }

    /**
     * Returns at once unless loadInvoiceForEditing has set editingInvoiceId. The checks run on a
     * snapshot taken at call time, and edits made while the save is running are not included.
     */
    fun updateInvoice() {
        val state = _createState.value
        val invoiceId = state.editingInvoiceId ?: return
        if (state.clientName.isBlank()) {
            _createState.update { it.copy(error = "Client name is required") }
            return
        }
        if (state.items.isEmpty()) {
            _createState.update { it.copy(error = "Add at least one item") }
            return
        }
        viewModelScope.launch {
            _createState.update { it.copy(isLoading = true, error = null) }
            try {
                // A client typed in by hand has no clientId, so the invoice is stored with an
                // empty client id.
                invoiceRepository.updateInvoice(
                    invoiceId = invoiceId,
                    clientId = state.clientId.orEmpty(),
                    clientName = state.clientName,
                    clientCompany = state.clientCompany,
                    clientAddress = state.clientAddress,
                    clientVatNumber = state.clientVatNumber,
                    clientEmail = state.clientEmail,
                    clientPhone = state.clientPhone,
                    clientPoNumber = state.clientPoNumber,
                    dueDate = state.dueDate.format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE),
                    items = state.items,
                    notes = state.notes,
                    vatPercent = state.vatPercent,
                    deductionAmount = state.deductionAmount
                )
                // Only lines marked saveForFuture and with a non-blank description become saved
                // items. They are written after the invoice, so a failure here shows an error even
                // though the invoice is already updated.
                val itemsToSave = state.items.filter { it.saveForFuture && it.description.isNotBlank() }
                itemsToSave.forEach { item -> savedItemRepository.addSavedItemFromData(item) }
                // A non-null savedInvoiceId is the form's signal that the write finished.
                _createState.update { it.copy(isLoading = false, savedInvoiceId = invoiceId) }
            } catch (e: Exception) {
                _createState.update { it.copy(isLoading = false, error = e.message) }
            }
        }
    }

    /**
     * Status is compared for exact equality with invoice.status, and the value "all" matches every
     * invoice.
     */
    fun setFilter(status: String) {
        _state.update { current ->
            val filtered = filterInvoices(
                current.invoices, current.searchQuery, status,
                current.dateFrom, current.dateTo, current.dateFilterType,
                current.amountMin, current.amountMax, current.showOverdueOnly
            )
            current.copy(filterStatus = status, filteredInvoices = filtered)
        }
    }

    /**
     * Like the other filter setters, this swaps one field and rebuilds filteredInvoices from the
     * full list with all the other filters unchanged.
     */
    fun setSearchQuery(query: String) {
        _state.update { current ->
            val filtered = filterInvoices(
                current.invoices, query, current.filterStatus,
                current.dateFrom, current.dateTo, current.dateFilterType,
                current.amountMin, current.amountMax, current.showOverdueOnly
            )
            current.copy(searchQuery = query, filteredInvoices = filtered)
        }
    }

    /**
     * Either bound may be null to leave that side open; both bounds are inclusive, and a from date
     * after the to date keeps only invoices whose date can't be parsed.
     */
    fun setDateRange(dateFrom: LocalDate?, dateTo: LocalDate?) {
        _state.update { current ->
            val filtered = filterInvoices(
                current.invoices, current.searchQuery, current.filterStatus,
                dateFrom, dateTo, current.dateFilterType,
                current.amountMin, current.amountMax, current.showOverdueOnly
            )
            current.copy(dateFrom = dateFrom, dateTo = dateTo, filteredInvoices = filtered)
        }
    }

    /**
     * The bounds apply to grandTotal and are inclusive; a minimum above the maximum leaves no
     * invoice with a total.
     */
    fun setAmountRange(amountMin: Double?, amountMax: Double?) {
        _state.update { current ->
            val filtered = filterInvoices(
                current.invoices, current.searchQuery, current.filterStatus,
                current.dateFrom, current.dateTo, current.dateFilterType,
                amountMin, amountMax, current.showOverdueOnly
            )
            current.copy(amountMin = amountMin, amountMax = amountMax, filteredInvoices = filtered)
        }
    }

    /**
     * When show is false this filter keeps every invoice.
     */
    fun setShowOverdueOnly(show: Boolean) {
        _state.update { current ->
            val filtered = filterInvoices(
                current.invoices, current.searchQuery, current.filterStatus,
                current.dateFrom, current.dateTo, current.dateFilterType,
                current.amountMin, current.amountMax, show
            )
            current.copy(showOverdueOnly = show, filteredInvoices = filtered)
        }
    }

    /**
     * Changes only whether the filter panel is shown, so filteredInvoices is not rebuilt.
     */
    fun toggleFilters() {
        _state.update { it.copy(showFilters = !it.showFilters) }
    }

    /**
     * filteredInvoices is set straight to the full list, because with these default filters
     * filterInvoices would keep every invoice.
     */
    fun clearFilters() {
        _state.update { current ->
            current.copy(
                filterStatus = "all",
                searchQuery = "",
                dateFrom = null,
                dateTo = null,
                dateFilterType = DateFilterType.DUE_DATE,
                amountMin = null,
                amountMax = null,
                showOverdueOnly = false,
                filteredInvoices = current.invoices
            )
        }
    }

    /**
     * Chooses which stored date the from/to range checks, so changing it can change the result
     * without any range being edited.
     */
    fun setDateFilterType(type: DateFilterType) {
        _state.update { current ->
            val filtered = filterInvoices(
                current.invoices, current.searchQuery, current.filterStatus,
                current.dateFrom, current.dateTo, type,
                current.amountMin, current.amountMax, current.showOverdueOnly
            )
            current.copy(dateFilterType = type, filteredInvoices = filtered)
        }
    }

    /**
     * All conditions must hold for an invoice to be kept, and the order of the input list is
     * preserved.
     */
    private fun filterInvoices(
        invoices: List<InvoiceEntity>,
        searchQuery: String,
        status: String,
        dateFrom: LocalDate?,
        dateTo: LocalDate?,
        dateFilterType: DateFilterType,
        amountMin: Double?,
        amountMax: Double?,
        showOverdueOnly: Boolean
    ): List<InvoiceEntity> {
        // A blank query matches everything; otherwise the number, client name or company must
        // contain it, ignoring case, and a null company never matches.
        return invoices.filter { invoice ->
            val matchesSearch = searchQuery.isBlank() ||
                invoice.invoiceNumber.contains(searchQuery, ignoreCase = true) ||
                invoice.clientName.contains(searchQuery, ignoreCase = true) ||
                invoice.clientCompany?.contains(searchQuery, ignoreCase = true) == true

            val matchesStatus = status == "all" || invoice.status == status

            // Any type other than DUE_DATE checks invoiceDate.
            val dateString = if (dateFilterType == DateFilterType.DUE_DATE) invoice.dueDate else invoice.invoiceDate

            // Unparseable dates never exclude an invoice
            val matchesDateFrom = dateFrom?.let {
                try {
                    // A string shorter than ten characters throws in substring and is caught below
                    // like a parse failure.
                    val invoiceDate = LocalDate.parse(dateString.substring(0, 10))
                    !invoiceDate.isBefore(dateFrom)
                } catch (_: Exception) { true }
            } ?: true

            val matchesDateTo = dateTo?.let {
                try {
                    val invoiceDate = LocalDate.parse(dateString.substring(0, 10))
                    !invoiceDate.isAfter(dateTo)
                } catch (_: Exception) { true }
            } ?: true

            // A null bound leaves that side open.
            val matchesAmountMin = amountMin?.let { invoice.grandTotal >= it } ?: true
            val matchesAmountMax = amountMax?.let { invoice.grandTotal <= it } ?: true

            // Unlike the date range checks, an unparseable due date counts as not overdue here, so
            // that invoice is dropped when this filter is on.
            val matchesOverdue = if (showOverdueOnly) isOverdue(invoice.dueDate, invoice.status) else true

            matchesSearch && matchesStatus && matchesDateFrom && matchesDateTo &&
                matchesAmountMin && matchesAmountMax && matchesOverdue
        }
    }

    /**
     * An invoice is overdue when its status is anything but "paid" and its due date is strictly
     * before today; an invoice due today is not overdue.
     */
    private fun isOverdue(dueDate: String, status: String): Boolean {
        if (status == "paid") return false
        return try {
            val due = LocalDate.parse(dueDate.substring(0, 10))
            due.isBefore(LocalDate.now())
        } catch (_: Exception) { false }
    }

    /**
     * Each emission of the invoice flow reads the items again once and sorts them by sortOrder, so
     * changes to items alone show up only on the next invoice emission.
     */
    fun loadInvoiceDetail(invoiceId: String) {
        // Only the invoice opened last is followed.
        detailJob?.cancel()
        detailJob = viewModelScope.launch {
            _detailState.update { it.copy(isLoading = true) }
            invoiceRepository.getInvoiceByIdFlow(invoiceId).collect { invoice ->
                val items = invoiceRepository.getItemsForInvoiceOnce(invoiceId).sortedBy { it.sortOrder }
                _detailState.update {
                    it.copy(
                        invoice = invoice,
                        items = items,
                        isLoading = false
                    )
                }
            }
        }
    }

    /**
     * Changes storage only; the list and detail states change only if the repository flows they
     * collect emit.
     */
    fun markAsPaid(invoiceId: String) {
        viewModelScope.launch {
            invoiceRepository.markAsPaid(invoiceId)
        }
    }

    fun markAsUnpaid(invoiceId: String) {
        viewModelScope.launch {
            invoiceRepository.markAsUnpaid(invoiceId)
        }
    }

    /**
     * The detail collector is not cancelled here, so it keeps running after the invoice is
     * deleted.
     */
    fun deleteInvoice(invoiceId: String) {
        viewModelScope.launch {
            invoiceRepository.deleteInvoice(invoiceId)
        }
    }

    /**
     * Replaces the whole form, which also clears editingInvoiceId, savedInvoiceId and any error
     * before the next create or edit.
     */
    fun resetCreateState() {
        _createState.value = CreateInvoiceState()
    }

    /**
     * Only sets the flag; nothing in this class reads it.
     */
    fun markInitialItemsLoaded() {
        _createState.update { it.copy(initialItemsLoaded = true) }
    }

    /**
     * Replaces the item list and notes rather than appending, and always sets VAT to 20 percent,
     * whatever the user chose before.
     */
    fun setWorkLogItems(items: List<InvoiceItemData>, workLogId: String, notes: String, deductionAmount: Double = 0.0) {
        _createState.update {
            it.copy(items = items, notes = notes, workLogId = workLogId, vatPercent = 20.0, deductionAmount = deductionAmount)
        }
    }

    /**
     * Runs in the caller's coroutine; if no week has this id it returns and the form is unchanged.
     * With 5 days at a daily rate of 100, 40 stops at 0.5 and a gross of 600, base pay is 500,
     * extras 20 and the bonus 600 − 500 − 20 = 80.
     */
    suspend fun loadWorkLogForInvoice(workLogId: String) {
        val week = workLogRepository.getWeekById(workLogId) ?: return
        val daysWorked = week.daysWorked
        val totalStops = week.totalStops
        val gross = week.gross
        val dailyRate = formulaPrefs.dailyRate
        val extraUnitRate = formulaPrefs.extraUnitRate
        val weeklyPay = daysWorked * dailyRate
        val extrasPay = totalStops * extraUnitRate
        // Whatever part of the gross isn't covered by base pay and extras
        val bonus = gross - weeklyPay - extrasPay
        val adminFee = if (formulaPrefs.fixedFeeEnabled) formulaPrefs.fixedFee else 0.0
        // The deduction is not an item line; with 5 days and 2.0 per unit it is 10, passed to the
        // form as deductionAmount.
        val deductionAmount = if (formulaPrefs.deductionEnabled) formulaPrefs.deductionPerUnit * daysWorked else 0.0

        // Lines with a zero amount are skipped, so a week with nothing to pay can give an empty
        // list, which createInvoice then refuses.
        val items = buildList {
            // The rate is formatted with "%.2f" in the device's default locale, so the decimal
            // separator in the description can be a comma.
            if (weeklyPay > 0) add(InvoiceItemData(
                description = "Base Pay ($daysWorked days × £${"%.2f".format(dailyRate)})",
                quantity = 1.0,
                unitPrice = weeklyPay,
                vatPercent = 0.0
            ))
            if (extrasPay > 0) add(InvoiceItemData(
                description = "Extras ($totalStops stops × £${"%.2f".format(extraUnitRate)})",
                quantity = 1.0,
                unitPrice = extrasPay,
                vatPercent = 0.0
            ))
            // A gross below base pay plus extras gives a negative bonus, which is still added as a
            // line with a negative unit price.
            if (bonus != 0.0) add(InvoiceItemData(
                description = "Bonus",
                quantity = 1.0,
                unitPrice = bonus,
                vatPercent = 0.0
            ))
            // The fee becomes a negative line so that it lowers the subtotal; a zero or negative
            // fee adds no line.
            if (formulaPrefs.fixedFeeEnabled && adminFee > 0) add(InvoiceItemData(
                description = "Admin Fee",
                quantity = 1.0,
                unitPrice = -adminFee,
                vatPercent = 0.0
            ))
        }
        // The week's start and end values are placed in the notes as they are, replacing any notes
        // already typed.
        val notes = "Work week: ${week.weekStart} to ${week.weekEnd}"

        setWorkLogItems(items, workLogId, notes, deductionAmount)
    }

    /**
     * Records the income id and amount and appends one line for it, using "Service" when the
     * description is blank. Adding the same id again overwrites its amount in the map but appends
     * a second line.
     */
    fun addIncomeToInvoice(incomeId: String, amount: Double, description: String) {
        _createState.update {
            it.copy(
                selectedIncomeIds = it.selectedIncomeIds + incomeId,
                selectedIncomeAmounts = it.selectedIncomeAmounts + (incomeId to amount),
                items = it.items + InvoiceItemData(description = description.ifBlank { "Service" }, quantity = 1.0, unitPrice = amount, vatPercent = 0.0)
            )
        }
    }

    fun removeIncomeFromInvoice(incomeId: String) {
        _createState.update {
            // The income's own line is the first one of a single unit at its amount.
            val line = it.items.indexOfFirst { item -> item.quantity == 1.0 && item.unitPrice == it.selectedIncomeAmounts[incomeId] }
            it.copy(
                selectedIncomeIds = it.selectedIncomeIds - incomeId,
                selectedIncomeAmounts = it.selectedIncomeAmounts - incomeId,
                items = it.items.filterIndexed { index, _ -> index != line }
            )
        }
    }

    /**
     * Adds every pair on top of the current form, in list order, with the fixed description
     * "Income entry"; earlier selections and lines are kept, and a single update emits only the
     * final state.
     */
    fun setIncomeItemsForInvoice(items: List<Pair<String, Double>>) {
        _createState.update {
            var state = it
            for ((id, amount) in items) {
                state = state.copy(
                    selectedIncomeIds = state.selectedIncomeIds + id,
                    selectedIncomeAmounts = state.selectedIncomeAmounts + (id to amount),
                    items = state.items + InvoiceItemData("Income entry", 1.0, amount, 0.0)
                )
            }
            state
        }
    }

    /**
     * Null optional fields become empty strings, which the save paths turn back into null through
     * takeIf isNotBlank.
     */
    fun setClient(client: ClientEntity) {
        _createState.update {
            it.copy(
                clientId = client.id,
                clientName = client.name,
                clientCompany = client.companyName ?: "",
                clientAddress = client.address ?: "",
                clientVatNumber = client.vatNumber ?: "",
                clientEmail = client.email ?: "",
                clientPhone = client.phone ?: "",
                clientPoNumber = client.poNumber ?: ""
            )
        }
    }

    /**
     * The defaults are read when the method is called, so omitted fields keep their values from
     * that moment. clientId is never changed here, so edited details stay linked to any client
     * already picked.
     */
    fun updateClientDetails(
        name: String = _createState.value.clientName,
        company: String = _createState.value.clientCompany,
        address: String = _createState.value.clientAddress,
        vatNumber: String = _createState.value.clientVatNumber,
        email: String = _createState.value.clientEmail,
        phone: String = _createState.value.clientPhone,
        poNumber: String = _createState.value.clientPoNumber
    ) {
        _createState.update {
            it.copy(
                clientName = name,
                clientCompany = company,
                clientAddress = address,
                clientVatNumber = vatNumber,
                clientEmail = email,
                clientPhone = phone,
                clientPoNumber = poNumber
            )
        }
    }

    fun updateDueDate(date: LocalDate) {
        _createState.update { it.copy(dueDate = date) }
    }

    fun updateVatPercent(vatPercent: Double) {
        _createState.update { it.copy(vatPercent = vatPercent) }
    }

    /**
     * An index outside the list is ignored, but a copy of the form is still emitted.
     */
    fun updateItem(index: Int, item: InvoiceItemData) {
        _createState.update {
            val newItems = it.items.toMutableList()
            if (index in newItems.indices) {
                newItems[index] = item
            }
            it.copy(items = newItems)
        }
    }

    /**
     * Lines after the removed one move down by one index; an index outside the list changes
     * nothing.
     */
    fun removeItem(index: Int) {
        _createState.update {
            val newItems = it.items.toMutableList()
            if (index in newItems.indices) {
                newItems.removeAt(index)
            }
            it.copy(items = newItems)
        }
    }

    fun addItem() {
        _createState.update {
            it.copy(items = it.items + InvoiceItemData("", 1.0, 0.0, 0.0))
        }
    }

    /**
     * An unknown id leaves the form unchanged and sets no error.
     */
    fun loadClientById(clientId: String) {
        viewModelScope.launch {
            val client = clientRepository.getClientById(clientId)
            client?.let {
                _createState.update { state ->
                    state.copy(
                        clientId = it.id,
                        clientName = it.name,
                        clientCompany = it.companyName ?: "",
                        clientAddress = it.address ?: "",
                        clientVatNumber = it.vatNumber ?: "",
                        clientEmail = it.email ?: "",
                        clientPhone = it.phone ?: "",
                        clientPoNumber = it.poNumber ?: ""
                    )
                }
            }
        }
    }

    fun updateNotes(notes: String) {
        _createState.update { it.copy(notes = notes) }
    }

    /**
     * With false this does nothing. The form is read when the coroutine starts and the new
     * client's id is not put into the form, so an invoice made afterwards is not linked to this
     * record.
     */
    fun saveClientForFuture(save: Boolean) {
        if (save) {
            viewModelScope.launch {
                val state = _createState.value
                clientRepository.addClient(
                    name = state.clientName,
                    companyName = state.clientCompany.takeIf { it.isNotBlank() },
                    address = state.clientAddress.takeIf { it.isNotBlank() },
                    vatNumber = state.clientVatNumber.takeIf { it.isNotBlank() },
                    email = state.clientEmail.takeIf { it.isNotBlank() },
                    phone = state.clientPhone.takeIf { it.isNotBlank() },
                    poNumber = state.clientPoNumber.takeIf { it.isNotBlank() }
                )
            }
        }
    }

    /**
     * The same checks as updateInvoice run on a snapshot before any write; with both a blank name
     * and no items, only the name error is shown.
     */
    fun createInvoice(saveClientForFuture: Boolean = false) {
        val state = _createState.value

        if (state.clientName.isBlank()) {
            _createState.update { it.copy(error = "Client name is required") }
            return
        }

        if (state.items.isEmpty()) {
            _createState.update { it.copy(error = "Add at least one item") }
            return
        }

        viewModelScope.launch {
            _createState.update { it.copy(isLoading = true, error = null) }

            try {
                // A new client record is added only when no existing client was selected, and the
                // invoice is linked to it.
                val newClientId = if (saveClientForFuture && state.clientId == null) UUID.randomUUID().toString() else null
                if (newClientId != null) {
                    clientRepository.addClient(
                        id = newClientId,
                        name = state.clientName,
                        companyName = state.clientCompany.takeIf { it.isNotBlank() },
                        address = state.clientAddress.takeIf { it.isNotBlank() },
                        vatNumber = state.clientVatNumber.takeIf { it.isNotBlank() },
                        email = state.clientEmail.takeIf { it.isNotBlank() },
                        phone = state.clientPhone.takeIf { it.isNotBlank() },
                        poNumber = state.clientPoNumber.takeIf { it.isNotBlank() }
                    )
                }

                // Both dates are stored as ISO yyyy-MM-dd strings, which are the first ten
                // characters that the parsing code elsewhere in this class reads back.
                val dateFormatter = java.time.format.DateTimeFormatter.ISO_LOCAL_DATE
                // The invoice date is always today; the client id is the picked client, else the
                // new record, else empty.
                val invoiceId = invoiceRepository.createInvoice(
                    clientId = (state.clientId ?: newClientId).orEmpty(),
                    clientName = state.clientName,
                    clientCompany = state.clientCompany,
                    clientAddress = state.clientAddress,
                    clientVatNumber = state.clientVatNumber,
                    clientEmail = state.clientEmail,
                    clientPhone = state.clientPhone,
                    clientPoNumber = state.clientPoNumber,
                    invoiceDate = LocalDate.now().format(dateFormatter),
                    dueDate = state.dueDate.format(dateFormatter),
                    items = state.items,
                    notes = state.notes,
                    vatPercent = state.vatPercent,
                    deductionAmount = state.deductionAmount
                )

                // Saved items are written only after the invoice was created, in the order of the
                // form's lines.
                val itemsToSave = state.items.filter { it.saveForFuture && it.description.isNotBlank() }
                itemsToSave.forEach { item ->
                    savedItemRepository.addSavedItemFromData(item)
                }

                // savedInvoiceId takes the id returned by the repository, and error stays null as
                // set at the start.
                _createState.update {
                    it.copy(isLoading = false, savedInvoiceId = invoiceId)
                }
            } catch (e: Exception) {
                _createState.update {
                    it.copy(isLoading = false, error = e.message)
                }
            }
        }
    }

    /**
     * Stores the query first so that loadClients can run the same search again on a new list; this
     * makes two emissions. A blank query shows all clients, otherwise the name or company must
     * contain it, ignoring case.
     */
    fun searchClients(query: String) {
        _addressBookState.update { it.copy(searchQuery = query) }
        if (query.isBlank()) {
            _addressBookState.update { it.copy(clients = _clients.value) }
        } else {
            _addressBookState.update { state ->
                state.copy(
                    clients = _clients.value.filter {
                        it.name.contains(query, ignoreCase = true) ||
                        it.companyName?.contains(query, ignoreCase = true) == true
                    }
                )
            }
        }
    }

    /**
     * Changes storage only; the address book changes when the client flow emits and the search
     * runs again.
     */
    fun deleteClient(clientId: String) {
        viewModelScope.launch {
            clientRepository.deleteClient(clientId)
        }
    }

    fun updateClient(client: ClientEntity) {
        viewModelScope.launch {
            clientRepository.updateClient(client)
        }
    }

    /**
     * Whether to update or add is decided from the in-memory client list, not from storage. When
     * adding, client.id is not passed on, so the stored record's id comes from the repository.
     */
    fun saveClient(client: ClientEntity) {
        viewModelScope.launch {
            val existing = clients.value.find { it.id == client.id }
            if (existing != null) {
                clientRepository.updateClient(client)
            } else {
                clientRepository.addClient(
                    name = client.name,
                    companyName = client.companyName,
                    address = client.address,
                    vatNumber = client.vatNumber,
                    email = client.email,
                    phone = client.phone,
                    poNumber = client.poNumber
                )
            }
        }
    }
}

/*
 * Builds InvoiceViewModel instances from five providers covering invoices, clients, saved items,
 * work logs and formula prefs. The graph obtains the factory through either create overload, and
 * the providers are stored untouched until get is called. At that point each provider is resolved
 * and the results are passed to newInstance. Sharing of the repositories between view models
 * depends entirely on provider scoping.
 */
package com.raldato.financetracker.ui.invoice;

import com.raldato.financetracker.data.local.FormulaPrefs;
import com.raldato.financetracker.data.repository.ClientRepository;
import com.raldato.financetracker.data.repository.InvoiceRepository;
import com.raldato.financetracker.data.repository.SavedItemRepository;
import com.raldato.financetracker.data.repository.WorkLogRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class InvoiceViewModel_Factory implements Factory<InvoiceViewModel> {
  /**
   * Provider fields are read only in get, so no dependency is created when the factory itself is
   * built.
   */
  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<SavedItemRepository> savedItemRepositoryProvider;

  private final Provider<WorkLogRepository> workLogRepositoryProvider;

  private final Provider<FormulaPrefs> formulaPrefsProvider;

  public InvoiceViewModel_Factory(Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<SavedItemRepository> savedItemRepositoryProvider,
      Provider<WorkLogRepository> workLogRepositoryProvider,
      Provider<FormulaPrefs> formulaPrefsProvider) {
    // Stores the references only, in the same order as the constructor parameters.
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.savedItemRepositoryProvider = savedItemRepositoryProvider;
    this.workLogRepositoryProvider = workLogRepositoryProvider;
    this.formulaPrefsProvider = formulaPrefsProvider;
  }

  @Override
  public InvoiceViewModel get() {
    // Resolves invoice, client, saved item, work log and formula prefs in that order, so a failing
    // provider aborts the call before construction. Each call yields a new view model.
    return newInstance(invoiceRepositoryProvider.get(), clientRepositoryProvider.get(), savedItemRepositoryProvider.get(), workLogRepositoryProvider.get(), formulaPrefsProvider.get());
  }

  /**
   * Adapts javax.inject providers with Providers.asDaggerProvider so the factory can be built from
   * the standard interface.
   */
  public static InvoiceViewModel_Factory create(
      javax.inject.Provider<InvoiceRepository> invoiceRepositoryProvider,
      javax.inject.Provider<ClientRepository> clientRepositoryProvider,
      javax.inject.Provider<SavedItemRepository> savedItemRepositoryProvider,
      javax.inject.Provider<WorkLogRepository> workLogRepositoryProvider,
      javax.inject.Provider<FormulaPrefs> formulaPrefsProvider) {
    return new InvoiceViewModel_Factory(Providers.asDaggerProvider(invoiceRepositoryProvider), Providers.asDaggerProvider(clientRepositoryProvider), Providers.asDaggerProvider(savedItemRepositoryProvider), Providers.asDaggerProvider(workLogRepositoryProvider), Providers.asDaggerProvider(formulaPrefsProvider));
  }

  /**
   * Overload taking Dagger providers directly, with no wrapping step.
   */
  public static InvoiceViewModel_Factory create(
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<SavedItemRepository> savedItemRepositoryProvider,
      Provider<WorkLogRepository> workLogRepositoryProvider,
      Provider<FormulaPrefs> formulaPrefsProvider) {
    return new InvoiceViewModel_Factory(invoiceRepositoryProvider, clientRepositoryProvider, savedItemRepositoryProvider, workLogRepositoryProvider, formulaPrefsProvider);
  }

  /**
   * Direct constructor call shared with get; the argument order must stay aligned with the
   * InvoiceViewModel constructor.
   */
  public static InvoiceViewModel newInstance(InvoiceRepository invoiceRepository,
      ClientRepository clientRepository, SavedItemRepository savedItemRepository,
      WorkLogRepository workLogRepository, FormulaPrefs formulaPrefs) {
    return new InvoiceViewModel(invoiceRepository, clientRepository, savedItemRepository, workLogRepository, formulaPrefs);
  }
}

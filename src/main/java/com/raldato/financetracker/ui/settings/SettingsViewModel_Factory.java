/*
 * Supplies SettingsViewModel to Dagger from twelve dependencies: preferences, secure storage,
 * sync, six repositories and a Context. The constructor only stores the providers. Each get call
 * resolves every provider and passes the values to newInstance, which calls the view-model
 * constructor. The create overloads build the factory from javax.inject providers, which are
 * wrapped first, or from Dagger providers, which are passed through. The parameter order is shared
 * by the constructor, both create overloads and newInstance, so it must stay aligned everywhere.
 */
package com.raldato.financetracker.ui.settings;

import android.content.Context;

import com.raldato.financetracker.auth.data.SecureStorage;
import com.raldato.financetracker.data.local.FormulaPrefs;
import com.raldato.financetracker.data.local.ThemeManager;
import com.raldato.financetracker.data.local.WorkLogPrefs;
import com.raldato.financetracker.data.repository.BillRepository;
import com.raldato.financetracker.data.repository.BudgetRepository;
import com.raldato.financetracker.data.repository.ClientRepository;
import com.raldato.financetracker.data.repository.IncomeRepository;
import com.raldato.financetracker.data.repository.InvoiceRepository;
import com.raldato.financetracker.data.repository.WorkLogRepository;
import com.raldato.financetracker.sync.SyncManager;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Each field holds one provider per SettingsViewModel constructor parameter for the life of the
   * factory. The fields follow the same order as the constructor parameters.
   */
  private final Provider<ThemeManager> themeManagerProvider;

  private final Provider<WorkLogPrefs> workLogPrefsProvider;

  private final Provider<SecureStorage> secureStorageProvider;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<BillRepository> billRepositoryProvider;

  private final Provider<IncomeRepository> incomeRepositoryProvider;

  private final Provider<WorkLogRepository> workLogRepositoryProvider;

  private final Provider<BudgetRepository> budgetRepositoryProvider;

  private final Provider<FormulaPrefs> formulaPrefsProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  /**
   * Context is the last constructor argument, so it comes last in every parameter list in this
   * class.
   */
  private final Provider<Context> contextProvider;

  /**
   * The providers are only stored here and are not called, so no dependency is built until get
   * runs. No null checks are made on the arguments.
   */
  public SettingsViewModel_Factory(Provider<ThemeManager> themeManagerProvider,
      Provider<WorkLogPrefs> workLogPrefsProvider, Provider<SecureStorage> secureStorageProvider,
      Provider<SyncManager> syncManagerProvider, Provider<BillRepository> billRepositoryProvider,
      Provider<IncomeRepository> incomeRepositoryProvider,
      Provider<WorkLogRepository> workLogRepositoryProvider,
      Provider<BudgetRepository> budgetRepositoryProvider,
      Provider<FormulaPrefs> formulaPrefsProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider, Provider<Context> contextProvider) {
    this.themeManagerProvider = themeManagerProvider;
    this.workLogPrefsProvider = workLogPrefsProvider;
    this.secureStorageProvider = secureStorageProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.billRepositoryProvider = billRepositoryProvider;
    this.incomeRepositoryProvider = incomeRepositoryProvider;
    this.workLogRepositoryProvider = workLogRepositoryProvider;
    this.budgetRepositoryProvider = budgetRepositoryProvider;
    this.formulaPrefsProvider = formulaPrefsProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Invokes all twelve providers in constructor order on every call and passes the results by
    // position. Every parameter has a distinct type, so an argument in the wrong position fails to
    // compile rather than silently swapping two dependencies.
    return newInstance(themeManagerProvider.get(), workLogPrefsProvider.get(), secureStorageProvider.get(), syncManagerProvider.get(), billRepositoryProvider.get(), incomeRepositoryProvider.get(), workLogRepositoryProvider.get(), budgetRepositoryProvider.get(), formulaPrefsProvider.get(), clientRepositoryProvider.get(), invoiceRepositoryProvider.get(), contextProvider.get());
  }

  public static SettingsViewModel_Factory create(
      javax.inject.Provider<ThemeManager> themeManagerProvider,
      javax.inject.Provider<WorkLogPrefs> workLogPrefsProvider,
      javax.inject.Provider<SecureStorage> secureStorageProvider,
      javax.inject.Provider<SyncManager> syncManagerProvider,
      javax.inject.Provider<BillRepository> billRepositoryProvider,
      javax.inject.Provider<IncomeRepository> incomeRepositoryProvider,
      javax.inject.Provider<WorkLogRepository> workLogRepositoryProvider,
      javax.inject.Provider<BudgetRepository> budgetRepositoryProvider,
      javax.inject.Provider<FormulaPrefs> formulaPrefsProvider,
      javax.inject.Provider<ClientRepository> clientRepositoryProvider,
      javax.inject.Provider<InvoiceRepository> invoiceRepositoryProvider,
      javax.inject.Provider<Context> contextProvider) {
    // Wraps each javax.inject.Provider with Providers.asDaggerProvider so that the constructor
    // only receives dagger.internal.Provider values. Argument order is kept exactly as received.
    return new SettingsViewModel_Factory(Providers.asDaggerProvider(themeManagerProvider), Providers.asDaggerProvider(workLogPrefsProvider), Providers.asDaggerProvider(secureStorageProvider), Providers.asDaggerProvider(syncManagerProvider), Providers.asDaggerProvider(billRepositoryProvider), Providers.asDaggerProvider(incomeRepositoryProvider), Providers.asDaggerProvider(workLogRepositoryProvider), Providers.asDaggerProvider(budgetRepositoryProvider), Providers.asDaggerProvider(formulaPrefsProvider), Providers.asDaggerProvider(clientRepositoryProvider), Providers.asDaggerProvider(invoiceRepositoryProvider), Providers.asDaggerProvider(contextProvider));
  }

  public static SettingsViewModel_Factory create(Provider<ThemeManager> themeManagerProvider,
      Provider<WorkLogPrefs> workLogPrefsProvider, Provider<SecureStorage> secureStorageProvider,
      Provider<SyncManager> syncManagerProvider, Provider<BillRepository> billRepositoryProvider,
      Provider<IncomeRepository> incomeRepositoryProvider,
      Provider<WorkLogRepository> workLogRepositoryProvider,
      Provider<BudgetRepository> budgetRepositoryProvider,
      Provider<FormulaPrefs> formulaPrefsProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider, Provider<Context> contextProvider) {
    // This overload is for callers that already hold Dagger providers, which are passed straight
    // through without wrapping.
    return new SettingsViewModel_Factory(themeManagerProvider, workLogPrefsProvider, secureStorageProvider, syncManagerProvider, billRepositoryProvider, incomeRepositoryProvider, workLogRepositoryProvider, budgetRepositoryProvider, formulaPrefsProvider, clientRepositoryProvider, invoiceRepositoryProvider, contextProvider);
  }

  public static SettingsViewModel newInstance(ThemeManager themeManager,
      WorkLogPrefs workLogPrefs, SecureStorage secureStorage, SyncManager syncManager,
      BillRepository billRepository, IncomeRepository incomeRepository,
      WorkLogRepository workLogRepository, BudgetRepository budgetRepository,
      FormulaPrefs formulaPrefs, ClientRepository clientRepository,
      InvoiceRepository invoiceRepository, Context context) {
    // newInstance takes finished dependencies rather than providers, so it can build a view model
    // from values already in hand. It does nothing beyond calling the constructor.
    return new SettingsViewModel(themeManager, workLogPrefs, secureStorage, syncManager, billRepository, incomeRepository, workLogRepository, budgetRepository, formulaPrefs, clientRepository, invoiceRepository, context);
  }
}

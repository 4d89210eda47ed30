/*
 * Fills the dependency fields of a MainActivity from eleven providers, following Dagger's
 * MembersInjector contract. A caller builds one injector through either create overload, which
 * keeps the providers. It then calls injectMembers on an activity instance, and that method asks
 * every provider for a value in a fixed order. Each value goes to a static setter that writes one
 * field. The static setters can also be called on their own to set a single field without any
 * provider. The injector holds no state besides the providers, so one injector can serve any
 * number of activity instances.
 */
package com.raldato.financetracker;

import com.raldato.financetracker.auth.data.AuthRepository;
import com.raldato.financetracker.auth.data.SecureStorage;
import com.raldato.financetracker.data.local.FormulaPrefs;
import com.raldato.financetracker.data.repository.BillRepository;
import com.raldato.financetracker.data.repository.BudgetRepository;
import com.raldato.financetracker.data.repository.ClientRepository;
import com.raldato.financetracker.data.repository.IncomeRepository;
import com.raldato.financetracker.data.repository.InvoiceRepository;
import com.raldato.financetracker.data.repository.WorkLogRepository;
import com.raldato.financetracker.notification.FcmTokenManager;
import com.raldato.financetracker.sync.SyncManager;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

/**
 * Keeps one provider per injected field; the fields are final and set only in the constructor, so
 * the sources behind an activity's fields cannot change after the injector is built.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SecureStorage> secureStorageProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<BillRepository> billRepositoryProvider;

  private final Provider<IncomeRepository> incomeRepositoryProvider;

  private final Provider<WorkLogRepository> workLogRepositoryProvider;

  private final Provider<BudgetRepository> budgetRepositoryProvider;

  private final Provider<FormulaPrefs> formulaPrefsProvider;

  private final Provider<ClientRepository> clientRepositoryProvider;

  private final Provider<InvoiceRepository> invoiceRepositoryProvider;

  private final Provider<FcmTokenManager> fcmTokenManagerProvider;

  /**
   * Stores the providers without calling them or checking them for null; a null provider only
   * fails, with a NullPointerException, when injectMembers reaches its get call.
   */
  public MainActivity_MembersInjector(Provider<SecureStorage> secureStorageProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<SyncManager> syncManagerProvider,
      Provider<BillRepository> billRepositoryProvider,
      Provider<IncomeRepository> incomeRepositoryProvider,
      Provider<WorkLogRepository> workLogRepositoryProvider,
      Provider<BudgetRepository> budgetRepositoryProvider, Provider<FormulaPrefs> formulaPrefsProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<FcmTokenManager> fcmTokenManagerProvider) {
    this.secureStorageProvider = secureStorageProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.billRepositoryProvider = billRepositoryProvider;
    this.incomeRepositoryProvider = incomeRepositoryProvider;
    this.workLogRepositoryProvider = workLogRepositoryProvider;
    this.budgetRepositoryProvider = budgetRepositoryProvider;
    this.formulaPrefsProvider = formulaPrefsProvider;
    this.clientRepositoryProvider = clientRepositoryProvider;
    this.invoiceRepositoryProvider = invoiceRepositoryProvider;
    this.fcmTokenManagerProvider = fcmTokenManagerProvider;
  }

  /**
   * Passes providers that already have Dagger's internal Provider type straight to the
   * constructor; since all eleven parameter types differ, passing them in the wrong order fails to
   * compile rather than wiring a provider to the wrong field.
   */
  public static MembersInjector<MainActivity> create(Provider<SecureStorage> secureStorageProvider,
      Provider<AuthRepository> authRepositoryProvider, Provider<SyncManager> syncManagerProvider,
      Provider<BillRepository> billRepositoryProvider,
      Provider<IncomeRepository> incomeRepositoryProvider,
      Provider<WorkLogRepository> workLogRepositoryProvider,
      Provider<BudgetRepository> budgetRepositoryProvider, Provider<FormulaPrefs> formulaPrefsProvider,
      Provider<ClientRepository> clientRepositoryProvider,
      Provider<InvoiceRepository> invoiceRepositoryProvider,
      Provider<FcmTokenManager> fcmTokenManagerProvider) {
    return new MainActivity_MembersInjector(secureStorageProvider, authRepositoryProvider, syncManagerProvider, billRepositoryProvider, incomeRepositoryProvider, workLogRepositoryProvider, budgetRepositoryProvider, formulaPrefsProvider, clientRepositoryProvider, invoiceRepositoryProvider, fcmTokenManagerProvider);
  }

  /**
   * Accepts standard javax.inject providers instead and wraps each one with
   * Providers.asDaggerProvider so the constructor, which only takes the internal type, can store
   * them.
   */
  public static MembersInjector<MainActivity> create(
      javax.inject.Provider<SecureStorage> secureStorageProvider,
      javax.inject.Provider<AuthRepository> authRepositoryProvider,
      javax.inject.Provider<SyncManager> syncManagerProvider,
      javax.inject.Provider<BillRepository> billRepositoryProvider,
      javax.inject.Provider<IncomeRepository> incomeRepositoryProvider,
      javax.inject.Provider<WorkLogRepository> workLogRepositoryProvider,
      javax.inject.Provider<BudgetRepository> budgetRepositoryProvider,
      javax.inject.Provider<FormulaPrefs> formulaPrefsProvider,
      javax.inject.Provider<ClientRepository> clientRepositoryProvider,
      javax.inject.Provider<InvoiceRepository> invoiceRepositoryProvider,
      javax.inject.Provider<FcmTokenManager> fcmTokenManagerProvider) {
    return new MainActivity_MembersInjector(Providers.asDaggerProvider(secureStorageProvider), Providers.asDaggerProvider(authRepositoryProvider), Providers.asDaggerProvider(syncManagerProvider), Providers.asDaggerProvider(billRepositoryProvider), Providers.asDaggerProvider(incomeRepositoryProvider), Providers.asDaggerProvider(workLogRepositoryProvider), Providers.asDaggerProvider(budgetRepositoryProvider), Providers.asDaggerProvider(formulaPrefsProvider), Providers.asDaggerProvider(clientRepositoryProvider), Providers.asDaggerProvider(invoiceRepositoryProvider), Providers.asDaggerProvider(fcmTokenManagerProvider));
  }

  /**
   * Fills all eleven fields of the given activity, calling each provider's get exactly once per
   * call of this method.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    // The argument is evaluated before the setter runs, so with a null instance the first provider
    // is still called before the NullPointerException is thrown at the field write.
    injectSecureStorage(instance, secureStorageProvider.get());
    // Fields are set one after another in this order; if any provider throws, the fields before it
    // keep their new values and the rest keep whatever they held before.
    injectAuthRepository(instance, authRepositoryProvider.get());
    injectSyncManager(instance, syncManagerProvider.get());
    injectBillRepository(instance, billRepositoryProvider.get());
    injectIncomeRepository(instance, incomeRepositoryProvider.get());
    injectWorkLogRepository(instance, workLogRepositoryProvider.get());
    injectBudgetRepository(instance, budgetRepositoryProvider.get());
    injectFormulaPrefs(instance, formulaPrefsProvider.get());
    injectClientRepository(instance, clientRepositoryProvider.get());
    injectInvoiceRepository(instance, invoiceRepositoryProvider.get());
    // Calling injectMembers again on the same activity calls every provider again and overwrites
    // each field with the newly returned value.
    injectFcmTokenManager(instance, fcmTokenManagerProvider.get());
  }

  /**
   * Each setter writes straight into a field of MainActivity, so those fields must be visible from
   * this package; making one private would stop this class from compiling.
   */
  public static void injectSecureStorage(MainActivity instance, SecureStorage secureStorage) {
    instance.secureStorage = secureStorage;
  }

  public static void injectAuthRepository(MainActivity instance, AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  public static void injectSyncManager(MainActivity instance, SyncManager syncManager) {
    instance.syncManager = syncManager;
  }

  public static void injectBillRepository(MainActivity instance, BillRepository billRepository) {
    instance.billRepository = billRepository;
  }

  public static void injectIncomeRepository(MainActivity instance, IncomeRepository incomeRepository) {
    instance.incomeRepository = incomeRepository;
  }

  public static void injectWorkLogRepository(MainActivity instance,
      WorkLogRepository workLogRepository) {
    instance.workLogRepository = workLogRepository;
  }

  public static void injectBudgetRepository(MainActivity instance,
      BudgetRepository budgetRepository) {
    instance.budgetRepository = budgetRepository;
  }

  public static void injectFormulaPrefs(MainActivity instance, FormulaPrefs formulaPrefs) {
    instance.formulaPrefs = formulaPrefs;
  }

  public static void injectClientRepository(MainActivity instance,
      ClientRepository clientRepository) {
    instance.clientRepository = clientRepository;
  }

  public static void injectInvoiceRepository(MainActivity instance,
      InvoiceRepository invoiceRepository) {
    instance.invoiceRepository = invoiceRepository;
  }

  /**
   * Like the other setters, it stores the value as given, including null, and does no check of its
   * own.
   */
  public static void injectFcmTokenManager(MainActivity instance,
      FcmTokenManager fcmTokenManager) {
    instance.fcmTokenManager = fcmTokenManager;
  }
}

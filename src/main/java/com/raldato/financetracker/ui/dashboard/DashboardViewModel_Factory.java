/*
 * Builds DashboardViewModel instances for the Dagger graph by keeping one provider for each of the
 * six constructor dependencies. The graph makes the factory through either create overload, which
 * stores the providers in final fields without calling them. Later, each get call resolves every
 * provider and passes the results to newInstance. Nothing is cached here, so whether repositories
 * or storage are shared between view models depends only on how each provider is scoped.
 */
package com.raldato.financetracker.ui.dashboard;

import com.raldato.financetracker.auth.data.SecureStorage;
import com.raldato.financetracker.data.local.FormulaPrefs;
import com.raldato.financetracker.data.repository.BillRepository;
import com.raldato.financetracker.data.repository.BudgetRepository;
import com.raldato.financetracker.data.repository.IncomeRepository;
import com.raldato.financetracker.data.repository.WorkLogRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  /**
   * Each provider field is read only inside get, so a dependency is not created until a view model
   * is requested.
   */
  private final Provider<BillRepository> billRepositoryProvider;

  private final Provider<BudgetRepository> budgetRepositoryProvider;

  private final Provider<IncomeRepository> incomeRepositoryProvider;

  private final Provider<WorkLogRepository> workLogRepositoryProvider;

  private final Provider<SecureStorage> secureStorageProvider;

  private final Provider<FormulaPrefs> formulaPrefsProvider;

  /**
   * Only stores the references; constructing the factory never creates a repository, the secure
   * storage or the formula prefs.
   */
  public DashboardViewModel_Factory(Provider<BillRepository> billRepositoryProvider,
      Provider<BudgetRepository> budgetRepositoryProvider,
      Provider<IncomeRepository> incomeRepositoryProvider,
      Provider<WorkLogRepository> workLogRepositoryProvider,
      Provider<SecureStorage> secureStorageProvider,
      Provider<FormulaPrefs> formulaPrefsProvider) {
    this.billRepositoryProvider = billRepositoryProvider;
    this.budgetRepositoryProvider = budgetRepositoryProvider;
    this.incomeRepositoryProvider = incomeRepositoryProvider;
    this.workLogRepositoryProvider = workLogRepositoryProvider;
    this.secureStorageProvider = secureStorageProvider;
    this.formulaPrefsProvider = formulaPrefsProvider;
  }

  @Override
  public DashboardViewModel get() {
    // Resolves the providers in the order bill, budget, income, work log, secure storage, formula
    // prefs, so an exception from any of them stops the call before the view model exists. A new
    // view model comes back on every call.
    return newInstance(billRepositoryProvider.get(), budgetRepositoryProvider.get(), incomeRepositoryProvider.get(), workLogRepositoryProvider.get(), secureStorageProvider.get(), formulaPrefsProvider.get());
  }

  /**
   * Accepts standard javax.inject providers and adapts each one with Providers.asDaggerProvider,
   * so callers holding the standard interface can still build the factory.
   */
  public static DashboardViewModel_Factory create(
      javax.inject.Provider<BillRepository> billRepositoryProvider,
      javax.inject.Provider<BudgetRepository> budgetRepositoryProvider,
      javax.inject.Provider<IncomeRepository> incomeRepositoryProvider,
      javax.inject.Provider<WorkLogRepository> workLogRepositoryProvider,
      javax.inject.Provider<SecureStorage> secureStorageProvider,
      javax.inject.Provider<FormulaPrefs> formulaPrefsProvider) {
    return new DashboardViewModel_Factory(Providers.asDaggerProvider(billRepositoryProvider), Providers.asDaggerProvider(budgetRepositoryProvider), Providers.asDaggerProvider(incomeRepositoryProvider), Providers.asDaggerProvider(workLogRepositoryProvider), Providers.asDaggerProvider(secureStorageProvider), Providers.asDaggerProvider(formulaPrefsProvider));
  }

  /**
   * Overload for callers that already hold Dagger providers; they are passed straight to the
   * constructor without wrapping.
   */
  public static DashboardViewModel_Factory create(Provider<BillRepository> billRepositoryProvider,
      Provider<BudgetRepository> budgetRepositoryProvider,
      Provider<IncomeRepository> incomeRepositoryProvider,
      Provider<WorkLogRepository> workLogRepositoryProvider,
      Provider<SecureStorage> secureStorageProvider,
      Provider<FormulaPrefs> formulaPrefsProvider) {
    return new DashboardViewModel_Factory(billRepositoryProvider, budgetRepositoryProvider, incomeRepositoryProvider, workLogRepositoryProvider, secureStorageProvider, formulaPrefsProvider);
  }

  /**
   * Direct constructor call used by get and usable with dependencies already in hand; the argument
   * order must match the DashboardViewModel constructor.
   */
  public static DashboardViewModel newInstance(BillRepository billRepository,
      BudgetRepository budgetRepository, IncomeRepository incomeRepository,
      WorkLogRepository workLogRepository, SecureStorage secureStorage, FormulaPrefs formulaPrefs) {
    return new DashboardViewModel(billRepository, budgetRepository, incomeRepository, workLogRepository, secureStorage, formulaPrefs);
  }
}

/*
 * Builds BudgetViewModel instances from a BudgetRepository, a BillRepository and FormulaPrefs. The
 * factory keeps one provider per dependency. get() resolves them left to right and passes the
 * results to newInstance, the only place in this class that calls the view model constructor. The
 * create overloads accept either javax.inject providers, which are wrapped, or Dagger providers,
 * which are used as given.
 */
package com.raldato.financetracker.ui.budget;

import com.raldato.financetracker.data.local.FormulaPrefs;
import com.raldato.financetracker.data.repository.BillRepository;
import com.raldato.financetracker.data.repository.BudgetRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BudgetViewModel_Factory implements Factory<BudgetViewModel> {
  private final Provider<BudgetRepository> budgetRepositoryProvider;

  private final Provider<BillRepository> billRepositoryProvider;

  private final Provider<FormulaPrefs> formulaPrefsProvider;

  public BudgetViewModel_Factory(Provider<BudgetRepository> budgetRepositoryProvider,
      Provider<BillRepository> billRepositoryProvider,
      Provider<FormulaPrefs> formulaPrefsProvider) {
    this.budgetRepositoryProvider = budgetRepositoryProvider;
    this.billRepositoryProvider = billRepositoryProvider;
    this.formulaPrefsProvider = formulaPrefsProvider;
  }

  @Override
  public BudgetViewModel get() {
    // A new BudgetViewModel is built on every call, while any sharing of the repositories depends
    // on the providers.
    return newInstance(budgetRepositoryProvider.get(), billRepositoryProvider.get(), formulaPrefsProvider.get());
  }

  public static BudgetViewModel_Factory create(
      javax.inject.Provider<BudgetRepository> budgetRepositoryProvider,
      javax.inject.Provider<BillRepository> billRepositoryProvider,
      javax.inject.Provider<FormulaPrefs> formulaPrefsProvider) {
    // Wrapping all three providers gives the constructor the Dagger Provider type it requires.
    return new BudgetViewModel_Factory(Providers.asDaggerProvider(budgetRepositoryProvider), Providers.asDaggerProvider(billRepositoryProvider), Providers.asDaggerProvider(formulaPrefsProvider));
  }

  public static BudgetViewModel_Factory create(
      Provider<BudgetRepository> budgetRepositoryProvider,
      Provider<BillRepository> billRepositoryProvider,
      Provider<FormulaPrefs> formulaPrefsProvider) {
    return new BudgetViewModel_Factory(budgetRepositoryProvider, billRepositoryProvider, formulaPrefsProvider);
  }

  public static BudgetViewModel newInstance(BudgetRepository budgetRepository,
      BillRepository billRepository, FormulaPrefs formulaPrefs) {
    return new BudgetViewModel(budgetRepository, billRepository, formulaPrefs);
  }
}

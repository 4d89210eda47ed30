/*
 * Creates IncomeViewModel objects from an income repository provider and a formula prefs provider.
 * Each get call resolves both providers and hands the results to newInstance.
 */
package com.raldato.financetracker.ui.income;

import com.raldato.financetracker.data.local.FormulaPrefs;
import com.raldato.financetracker.data.repository.IncomeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class IncomeViewModel_Factory implements Factory<IncomeViewModel> {
  private final Provider<IncomeRepository> incomeRepositoryProvider;

  private final Provider<FormulaPrefs> formulaPrefsProvider;

  public IncomeViewModel_Factory(Provider<IncomeRepository> incomeRepositoryProvider,
      Provider<FormulaPrefs> formulaPrefsProvider) {
    this.incomeRepositoryProvider = incomeRepositoryProvider;
    this.formulaPrefsProvider = formulaPrefsProvider;
  }

  @Override
  public IncomeViewModel get() {
    // Resolves the repository before the formula prefs; every call returns a new view model.
    return newInstance(incomeRepositoryProvider.get(), formulaPrefsProvider.get());
  }

  /**
   * Wraps javax.inject providers with Providers.asDaggerProvider; the other overload takes Dagger
   * providers as they are.
   */
  public static IncomeViewModel_Factory create(
      javax.inject.Provider<IncomeRepository> incomeRepositoryProvider,
      javax.inject.Provider<FormulaPrefs> formulaPrefsProvider) {
    return new IncomeViewModel_Factory(Providers.asDaggerProvider(incomeRepositoryProvider), Providers.asDaggerProvider(formulaPrefsProvider));
  }

  public static IncomeViewModel_Factory create(Provider<IncomeRepository> incomeRepositoryProvider,
      Provider<FormulaPrefs> formulaPrefsProvider) {
    return new IncomeViewModel_Factory(incomeRepositoryProvider, formulaPrefsProvider);
  }

  /**
   * Plain constructor call, also usable with dependencies already resolved.
   */
  public static IncomeViewModel newInstance(IncomeRepository incomeRepository,
      FormulaPrefs formulaPrefs) {
    return new IncomeViewModel(incomeRepository, formulaPrefs);
  }
}

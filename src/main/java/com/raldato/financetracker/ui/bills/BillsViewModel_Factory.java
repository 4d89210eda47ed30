/*
 * Builds BillsViewModel instances from three dependencies: a BillRepository, BillPrefs and
 * FormulaPrefs. Each dependency is held as a provider and resolved only when get() runs, so the
 * factory can exist before the objects it needs are created. get() resolves the three providers
 * left to right and hands the results to newInstance, the only place in this class that calls the
 * view model constructor.
 */
package com.raldato.financetracker.ui.bills;

import com.raldato.financetracker.data.local.BillPrefs;
import com.raldato.financetracker.data.local.FormulaPrefs;
import com.raldato.financetracker.data.repository.BillRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BillsViewModel_Factory implements Factory<BillsViewModel> {
  private final Provider<BillRepository> billRepositoryProvider;

  private final Provider<BillPrefs> billPrefsProvider;

  private final Provider<FormulaPrefs> formulaPrefsProvider;

  public BillsViewModel_Factory(Provider<BillRepository> billRepositoryProvider,
      Provider<BillPrefs> billPrefsProvider, Provider<FormulaPrefs> formulaPrefsProvider) {
    this.billRepositoryProvider = billRepositoryProvider;
    this.billPrefsProvider = billPrefsProvider;
    this.formulaPrefsProvider = formulaPrefsProvider;
  }

  @Override
  public BillsViewModel get() {
    return newInstance(billRepositoryProvider.get(), billPrefsProvider.get(), formulaPrefsProvider.get());
  }

  public static BillsViewModel_Factory create(
      javax.inject.Provider<BillRepository> billRepositoryProvider,
      javax.inject.Provider<BillPrefs> billPrefsProvider,
      javax.inject.Provider<FormulaPrefs> formulaPrefsProvider) {
    // Each of the three javax.inject providers is wrapped separately so the fields hold Dagger
    // Provider values.
    return new BillsViewModel_Factory(Providers.asDaggerProvider(billRepositoryProvider), Providers.asDaggerProvider(billPrefsProvider), Providers.asDaggerProvider(formulaPrefsProvider));
  }

  public static BillsViewModel_Factory create(Provider<BillRepository> billRepositoryProvider,
      Provider<BillPrefs> billPrefsProvider, Provider<FormulaPrefs> formulaPrefsProvider) {
    return new BillsViewModel_Factory(billRepositoryProvider, billPrefsProvider, formulaPrefsProvider);
  }

  /**
   * Public and static so a caller that already holds the three objects can build a view model
   * without providers.
   */
  public static BillsViewModel newInstance(BillRepository billRepository, BillPrefs billPrefs,
      FormulaPrefs formulaPrefs) {
    return new BillsViewModel(billRepository, billPrefs, formulaPrefs);
  }
}

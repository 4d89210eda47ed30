/*
 * Builds WorkLogViewModel instances for Dagger from three providers: a work-log repository,
 * formula preferences and work-log preferences. The constructor only stores the providers, and
 * they are not resolved until get is called. Each get call asks every provider again, so whether
 * instances are shared depends on the providers. The two create overloads differ only in the
 * provider type they accept; the javax.inject form first wraps each argument with
 * Providers.asDaggerProvider.
 */
package com.raldato.financetracker.ui.worklog;

import com.raldato.financetracker.data.local.FormulaPrefs;
import com.raldato.financetracker.data.local.WorkLogPrefs;
import com.raldato.financetracker.data.repository.WorkLogRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class WorkLogViewModel_Factory implements Factory<WorkLogViewModel> {
  private final Provider<WorkLogRepository> workLogRepositoryProvider;

  private final Provider<FormulaPrefs> formulaPrefsProvider;

  private final Provider<WorkLogPrefs> workLogPrefsProvider;

  public WorkLogViewModel_Factory(Provider<WorkLogRepository> workLogRepositoryProvider,
      Provider<FormulaPrefs> formulaPrefsProvider, Provider<WorkLogPrefs> workLogPrefsProvider) {
    this.workLogRepositoryProvider = workLogRepositoryProvider;
    this.formulaPrefsProvider = formulaPrefsProvider;
    this.workLogPrefsProvider = workLogPrefsProvider;
  }

  @Override
  public WorkLogViewModel get() {
    // Providers are resolved in constructor-argument order (repository, then formula preferences,
    // then work-log preferences), and a new view model is returned on every call.
    return newInstance(workLogRepositoryProvider.get(), formulaPrefsProvider.get(), workLogPrefsProvider.get());
  }

  public static WorkLogViewModel_Factory create(
      javax.inject.Provider<WorkLogRepository> workLogRepositoryProvider,
      javax.inject.Provider<FormulaPrefs> formulaPrefsProvider,
      javax.inject.Provider<WorkLogPrefs> workLogPrefsProvider) {
    return new WorkLogViewModel_Factory(Providers.asDaggerProvider(workLogRepositoryProvider), Providers.asDaggerProvider(formulaPrefsProvider), Providers.asDaggerProvider(workLogPrefsProvider));
  }

  public static WorkLogViewModel_Factory create(
      Provider<WorkLogRepository> workLogRepositoryProvider,
      Provider<FormulaPrefs> formulaPrefsProvider, Provider<WorkLogPrefs> workLogPrefsProvider) {
    return new WorkLogViewModel_Factory(workLogRepositoryProvider, formulaPrefsProvider, workLogPrefsProvider);
  }

  /**
   * Builds the view model directly from dependencies the caller already holds, with no providers
   * involved.
   */
  public static WorkLogViewModel newInstance(WorkLogRepository workLogRepository,
      FormulaPrefs formulaPrefs, WorkLogPrefs workLogPrefs) {
    return new WorkLogViewModel(workLogRepository, formulaPrefs, workLogPrefs);
  }
}

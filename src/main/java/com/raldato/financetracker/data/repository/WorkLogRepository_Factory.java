/*
 * Builds WorkLogRepository instances for Dagger from providers of a WorkLogDao, an EarnedIncomeDao
 * and FormulaPrefs. On each get() it asks all three providers for their values and passes them to
 * newInstance, which calls the repository constructor, so each call yields a new repository. The
 * javax.inject create overload wraps each provider so that both overloads end in the same
 * constructor.
 */
package com.raldato.financetracker.data.repository;

import com.raldato.financetracker.data.local.FormulaPrefs;
import com.raldato.financetracker.data.local.dao.EarnedIncomeDao;
import com.raldato.financetracker.data.local.dao.WorkLogDao;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WorkLogRepository_Factory implements Factory<WorkLogRepository> {
  private final Provider<WorkLogDao> workLogDaoProvider;

  private final Provider<EarnedIncomeDao> earnedIncomeDaoProvider;

  // FormulaPrefs is not a DAO, but it is injected through a provider the same way as the two DAOs.
  private final Provider<FormulaPrefs> formulaPrefsProvider;

  public WorkLogRepository_Factory(Provider<WorkLogDao> workLogDaoProvider,
      Provider<EarnedIncomeDao> earnedIncomeDaoProvider,
      Provider<FormulaPrefs> formulaPrefsProvider) {
    this.workLogDaoProvider = workLogDaoProvider;
    this.earnedIncomeDaoProvider = earnedIncomeDaoProvider;
    this.formulaPrefsProvider = formulaPrefsProvider;
  }

  @Override
  public WorkLogRepository get() {
    // Values are fetched in constructor order: the work log DAO, then the earned income DAO, then
    // the prefs.
    return newInstance(workLogDaoProvider.get(), earnedIncomeDaoProvider.get(), formulaPrefsProvider.get());
  }

  public static WorkLogRepository_Factory create(
      javax.inject.Provider<WorkLogDao> workLogDaoProvider,
      javax.inject.Provider<EarnedIncomeDao> earnedIncomeDaoProvider,
      javax.inject.Provider<FormulaPrefs> formulaPrefsProvider) {
    // Each javax.inject provider is wrapped on its own and kept unresolved until get().
    return new WorkLogRepository_Factory(Providers.asDaggerProvider(workLogDaoProvider), Providers.asDaggerProvider(earnedIncomeDaoProvider), Providers.asDaggerProvider(formulaPrefsProvider));
  }

  public static WorkLogRepository_Factory create(Provider<WorkLogDao> workLogDaoProvider,
      Provider<EarnedIncomeDao> earnedIncomeDaoProvider,
      Provider<FormulaPrefs> formulaPrefsProvider) {
    return new WorkLogRepository_Factory(workLogDaoProvider, earnedIncomeDaoProvider, formulaPrefsProvider);
  }

  // Static entry point that needs no providers, for callers that already hold all three
  // dependencies.
  public static WorkLogRepository newInstance(WorkLogDao workLogDao,
      EarnedIncomeDao earnedIncomeDao, FormulaPrefs formulaPrefs) {
    return new WorkLogRepository(workLogDao, earnedIncomeDao, formulaPrefs);
  }
}

/*
 * Creates IncomeRepository objects for Dagger. get() resolves an EarnedIncomeDao from the stored
 * provider each time it is called and passes it through newInstance to the repository constructor.
 */
package com.raldato.financetracker.data.repository;

import com.raldato.financetracker.data.local.dao.EarnedIncomeDao;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class IncomeRepository_Factory implements Factory<IncomeRepository> {
  private final Provider<EarnedIncomeDao> earnedIncomeDaoProvider;

  public IncomeRepository_Factory(Provider<EarnedIncomeDao> earnedIncomeDaoProvider) {
    this.earnedIncomeDaoProvider = earnedIncomeDaoProvider;
  }

  @Override
  public IncomeRepository get() {
    // Asks the provider at call time, so a later get() may receive a different DAO if the binding
    // is unscoped.
    return newInstance(earnedIncomeDaoProvider.get());
  }

  public static IncomeRepository_Factory create(
      javax.inject.Provider<EarnedIncomeDao> earnedIncomeDaoProvider) {
    // Wraps the javax.inject provider with Providers.asDaggerProvider so it can be stored in the
    // Dagger-typed field.
    return new IncomeRepository_Factory(Providers.asDaggerProvider(earnedIncomeDaoProvider));
  }

  public static IncomeRepository_Factory create(
      Provider<EarnedIncomeDao> earnedIncomeDaoProvider) {
    return new IncomeRepository_Factory(earnedIncomeDaoProvider);
  }

  // Used by get(); also callable directly with an EarnedIncomeDao.
  public static IncomeRepository newInstance(EarnedIncomeDao earnedIncomeDao) {
    return new IncomeRepository(earnedIncomeDao);
  }
}

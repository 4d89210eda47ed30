/*
 * Supplies BudgetRepository objects to Dagger. get() asks the stored provider for a UserBudgetDao
 * at call time and hands it to newInstance, so each call makes a new repository.
 */
package com.raldato.financetracker.data.repository;

import com.raldato.financetracker.data.local.dao.UserBudgetDao;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BudgetRepository_Factory implements Factory<BudgetRepository> {
  private final Provider<UserBudgetDao> userBudgetDaoProvider;

  public BudgetRepository_Factory(Provider<UserBudgetDao> userBudgetDaoProvider) {
    this.userBudgetDaoProvider = userBudgetDaoProvider;
  }

  @Override
  public BudgetRepository get() {
    // The provider is queried only when get() runs, not when the factory is built.
    return newInstance(userBudgetDaoProvider.get());
  }

  public static BudgetRepository_Factory create(
      javax.inject.Provider<UserBudgetDao> userBudgetDaoProvider) {
    // Wraps the javax.inject provider so it fits the Dagger-typed field.
    return new BudgetRepository_Factory(Providers.asDaggerProvider(userBudgetDaoProvider));
  }

  public static BudgetRepository_Factory create(
      Provider<UserBudgetDao> userBudgetDaoProvider) {
    return new BudgetRepository_Factory(userBudgetDaoProvider);
  }

  // Static, so callers that already hold a DAO can build the repository without any provider.
  public static BudgetRepository newInstance(UserBudgetDao userBudgetDao) {
    return new BudgetRepository(userBudgetDao);
  }
}

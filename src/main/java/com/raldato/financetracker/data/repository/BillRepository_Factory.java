/*
 * Builds BillRepository instances for Dagger by taking a BillDao from the stored provider on each
 * get() and passing it to the repository constructor. Whether that DAO is shared between
 * repositories depends on how its provider is bound.
 */
package com.raldato.financetracker.data.repository;

import com.raldato.financetracker.data.local.dao.BillDao;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BillRepository_Factory implements Factory<BillRepository> {
  private final Provider<BillDao> billDaoProvider;

  public BillRepository_Factory(Provider<BillDao> billDaoProvider) {
    this.billDaoProvider = billDaoProvider;
  }

  @Override
  public BillRepository get() {
    return newInstance(billDaoProvider.get());
  }

  // Adapts a javax.inject provider to Dagger's own Provider type so both kinds of caller reach the
  // same constructor.
  public static BillRepository_Factory create(javax.inject.Provider<BillDao> billDaoProvider) {
    return new BillRepository_Factory(Providers.asDaggerProvider(billDaoProvider));
  }

  public static BillRepository_Factory create(Provider<BillDao> billDaoProvider) {
    return new BillRepository_Factory(billDaoProvider);
  }

  public static BillRepository newInstance(BillDao billDao) {
    return new BillRepository(billDao);
  }
}

/*
 * Creates InvoiceRepository objects for Dagger from three providers, one each for the invoice,
 * invoice item and invoice counter DAOs. get() resolves all three at call time and passes them
 * through newInstance to the repository constructor, producing a new repository per call. The two
 * create overloads differ only in whether the providers arrive as javax.inject or as Dagger types.
 */
package com.raldato.financetracker.data.repository;

import com.raldato.financetracker.data.local.dao.InvoiceCounterDao;
import com.raldato.financetracker.data.local.dao.InvoiceDao;
import com.raldato.financetracker.data.local.dao.InvoiceItemDao;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class InvoiceRepository_Factory implements Factory<InvoiceRepository> {
  private final Provider<InvoiceDao> invoiceDaoProvider;

  private final Provider<InvoiceItemDao> invoiceItemDaoProvider;

  private final Provider<InvoiceCounterDao> invoiceCounterDaoProvider;

  // Only stores the three providers; no DAO is requested until get() runs.
  public InvoiceRepository_Factory(Provider<InvoiceDao> invoiceDaoProvider,
      Provider<InvoiceItemDao> invoiceItemDaoProvider,
      Provider<InvoiceCounterDao> invoiceCounterDaoProvider) {
    this.invoiceDaoProvider = invoiceDaoProvider;
    this.invoiceItemDaoProvider = invoiceItemDaoProvider;
    this.invoiceCounterDaoProvider = invoiceCounterDaoProvider;
  }

  @Override
  public InvoiceRepository get() {
    // Each provider is asked in turn for its DAO, and the order must match the InvoiceRepository
    // constructor, which takes the invoice, item and counter DAOs in that sequence.
    return newInstance(invoiceDaoProvider.get(), invoiceItemDaoProvider.get(), invoiceCounterDaoProvider.get());
  }

  public static InvoiceRepository_Factory create(
      javax.inject.Provider<InvoiceDao> invoiceDaoProvider,
      javax.inject.Provider<InvoiceItemDao> invoiceItemDaoProvider,
      javax.inject.Provider<InvoiceCounterDao> invoiceCounterDaoProvider) {
    // Each javax.inject provider is wrapped separately and kept unresolved until get().
    return new InvoiceRepository_Factory(Providers.asDaggerProvider(invoiceDaoProvider), Providers.asDaggerProvider(invoiceItemDaoProvider), Providers.asDaggerProvider(invoiceCounterDaoProvider));
  }

  public static InvoiceRepository_Factory create(Provider<InvoiceDao> invoiceDaoProvider,
      Provider<InvoiceItemDao> invoiceItemDaoProvider,
      Provider<InvoiceCounterDao> invoiceCounterDaoProvider) {
    return new InvoiceRepository_Factory(invoiceDaoProvider, invoiceItemDaoProvider, invoiceCounterDaoProvider);
  }

  // Static entry point for callers that already hold all three DAOs and need no providers.
  public static InvoiceRepository newInstance(InvoiceDao invoiceDao,
      InvoiceItemDao invoiceItemDao, InvoiceCounterDao invoiceCounterDao) {
    return new InvoiceRepository(invoiceDao, invoiceItemDao, invoiceCounterDao);
  }
}

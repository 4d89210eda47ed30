/*
 * Builds BillPrefs objects from an Android Context: get takes a Context from the stored provider
 * and hands it to newInstance, which calls the constructor.
 */
package com.raldato.financetracker.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class BillPrefs_Factory implements Factory<BillPrefs> {
  private final Provider<Context> contextProvider;

  public BillPrefs_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BillPrefs get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Wraps a standard javax.inject provider for use by the constructor, which only accepts Dagger's
   * internal Provider type.
   */
  public static BillPrefs_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new BillPrefs_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static BillPrefs_Factory create(Provider<Context> contextProvider) {
    return new BillPrefs_Factory(contextProvider);
  }

  public static BillPrefs newInstance(Context context) {
    return new BillPrefs(context);
  }
}

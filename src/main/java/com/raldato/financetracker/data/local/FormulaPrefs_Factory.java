/*
 * Builds FormulaPrefs objects for Dagger by taking a Context from the stored provider in get and
 * passing it to newInstance, which runs the constructor.
 */
package com.raldato.financetracker.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FormulaPrefs_Factory implements Factory<FormulaPrefs> {
  private final Provider<Context> contextProvider;

  public FormulaPrefs_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FormulaPrefs get() {
    return newInstance(contextProvider.get());
  }

  public static FormulaPrefs_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new FormulaPrefs_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static FormulaPrefs_Factory create(Provider<Context> contextProvider) {
    return new FormulaPrefs_Factory(contextProvider);
  }

  /**
   * Can be called without a factory to build one FormulaPrefs from a given Context; get routes
   * through it, so both paths construct it the same way.
   */
  public static FormulaPrefs newInstance(Context context) {
    return new FormulaPrefs(context);
  }
}

/*
 * Builds WorkLogPrefs objects from an Android Context; get obtains the Context from the provider
 * given at construction and passes it to newInstance.
 */
package com.raldato.financetracker.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class WorkLogPrefs_Factory implements Factory<WorkLogPrefs> {
  private final Provider<Context> contextProvider;

  public WorkLogPrefs_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Every call constructs a fresh WorkLogPrefs, and the provider is asked for a Context each time
   * rather than once.
   */
  @Override
  public WorkLogPrefs get() {
    return newInstance(contextProvider.get());
  }

  public static WorkLogPrefs_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new WorkLogPrefs_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static WorkLogPrefs_Factory create(Provider<Context> contextProvider) {
    return new WorkLogPrefs_Factory(contextProvider);
  }

  public static WorkLogPrefs newInstance(Context context) {
    return new WorkLogPrefs(context);
  }
}

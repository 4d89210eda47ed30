/*
 * Creates NotificationPrefs objects from an Android Context supplied by a provider. get() reads
 * the provider on each call and builds the object through newInstance, which code that already
 * holds a Context can also call directly.
 */
package com.raldato.financetracker.notification;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class NotificationPrefs_Factory implements Factory<NotificationPrefs> {
  private final Provider<Context> contextProvider;

  public NotificationPrefs_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationPrefs get() {
    return newInstance(contextProvider.get());
  }

  public static NotificationPrefs_Factory create(javax.inject.Provider<Context> contextProvider) {
    // Adapts a javax.inject provider to the Dagger Provider type the constructor takes.
    return new NotificationPrefs_Factory(Providers.asDaggerProvider(contextProvider));
  }

  public static NotificationPrefs_Factory create(Provider<Context> contextProvider) {
    return new NotificationPrefs_Factory(contextProvider);
  }

  public static NotificationPrefs newInstance(Context context) {
    return new NotificationPrefs(context);
  }
}

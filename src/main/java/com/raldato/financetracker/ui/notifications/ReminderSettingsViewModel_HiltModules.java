/*
 * Registers ReminderSettingsViewModel with Hilt's view-model maps. BindsModule puts the class into
 * the view-model map under its class key, and KeyModule adds the same key to the key set with the
 * value true, so both entries must name the same class.
 */
package com.raldato.financetracker.ui.notifications;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ReminderSettingsViewModel_HiltModules {
  private ReminderSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReminderSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ReminderSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReminderSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

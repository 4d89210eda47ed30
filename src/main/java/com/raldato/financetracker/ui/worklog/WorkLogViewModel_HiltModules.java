/*
 * Registers WorkLogViewModel for Hilt's view model lookup through two Dagger modules. BindsModule
 * binds the view model into the HiltViewModelMap under a lazy class key. KeyModule adds the same
 * key to the map's key set with the value true, so the two entries must name the same class.
 */
package com.raldato.financetracker.ui.worklog;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class WorkLogViewModel_HiltModules {
  /**
   * The private constructor keeps the holder class from being instantiated; only its nested
   * modules are used.
   */
  private WorkLogViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(WorkLogViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(WorkLogViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(WorkLogViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

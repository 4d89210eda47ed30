/*
 * Registers BillsViewModel with Hilt's view model map through two Dagger modules. BindsModule maps
 * the BillsViewModel class key to the instance, typed as ViewModel. KeyModule adds the same key,
 * with the value true, to a separate key set.
 */
package com.raldato.financetracker.ui.bills;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BillsViewModel_HiltModules {
  private BillsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BillsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BillsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BillsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

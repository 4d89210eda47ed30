/*
 * Adds BudgetViewModel to Hilt's view model bindings. BindsModule puts the instance, typed as
 * ViewModel, into a map under the BudgetViewModel class key. KeyModule puts true under the same
 * key into the key-set map, so the class is listed there.
 */
package com.raldato.financetracker.ui.budget;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BudgetViewModel_HiltModules {
  private BudgetViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BudgetViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(BudgetViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(BudgetViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

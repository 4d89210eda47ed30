/*
 * Registers IncomeViewModel with Hilt's view model maps. BindsModule maps its lazy class key to
 * the view model binding, and KeyModule adds the same key with the value true to the key set.
 */
package com.raldato.financetracker.ui.income;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class IncomeViewModel_HiltModules {
  private IncomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(IncomeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(IncomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(IncomeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}

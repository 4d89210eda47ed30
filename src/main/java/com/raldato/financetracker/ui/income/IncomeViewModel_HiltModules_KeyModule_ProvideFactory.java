/*
 * Exposes KeyModule.provide as a Dagger factory of Boolean. create always returns one shared
 * instance, built lazily in a nested holder class, and get boxes the constant true.
 */
package com.raldato.financetracker.ui.income;

import dagger.internal.Factory;

public final class IncomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static IncomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return IncomeViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialised only on first access, which gives a single instance without locking.
   */
  private static final class InstanceHolder {
    static final IncomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new IncomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

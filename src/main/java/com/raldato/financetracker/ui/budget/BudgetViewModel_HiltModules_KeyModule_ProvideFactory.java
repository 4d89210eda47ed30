/*
 * Supplies the Boolean value of KeyModule's key-set entry. get() and the static provide both
 * return whatever KeyModule.provide returns. create hands out one shared instance held in
 * InstanceHolder, which Java initialises only on first access.
 */
package com.raldato.financetracker.ui.budget;

import dagger.internal.Factory;

public final class BudgetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BudgetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BudgetViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final BudgetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BudgetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

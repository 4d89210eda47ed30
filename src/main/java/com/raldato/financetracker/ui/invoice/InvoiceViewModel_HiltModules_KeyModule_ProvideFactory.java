/*
 * Exposes KeyModule.provide as a Dagger factory of Boolean. create always returns one shared
 * instance from a lazily loaded holder class, and get boxes the constant true.
 */
package com.raldato.financetracker.ui.invoice;

import dagger.internal.Factory;

public final class InvoiceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InvoiceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InvoiceViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Loaded only on first access to INSTANCE, giving a single lazily built instance without
   * locking.
   */
  private static final class InstanceHolder {
    static final InvoiceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InvoiceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean. Both get and the static provide forward
 * to KeyModule.provide, which returns true. create always hands out the same instance.
 */
package com.raldato.financetracker.ui.worklog;

import dagger.internal.Factory;

public final class WorkLogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WorkLogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WorkLogViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The JVM creates this instance when InstanceHolder is first touched, which happens on the
     * first create call.
     */
    static final WorkLogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WorkLogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

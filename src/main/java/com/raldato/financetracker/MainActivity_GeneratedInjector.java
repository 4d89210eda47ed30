/*
 * Declares one injection call for MainActivity; the activity-level component ActivityC implements
 * it.
 */
package com.raldato.financetracker;

public interface MainActivity_GeneratedInjector {

    void injectMainActivity(MainActivity mainActivity);
}

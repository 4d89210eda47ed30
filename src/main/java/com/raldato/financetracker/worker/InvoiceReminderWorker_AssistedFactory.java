/*
 * Assisted factory that creates InvoiceReminderWorker from a runtime Context and WorkerParameters.
 */
package com.raldato.financetracker.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface InvoiceReminderWorker_AssistedFactory extends WorkerAssistedFactory<InvoiceReminderWorker> {
}

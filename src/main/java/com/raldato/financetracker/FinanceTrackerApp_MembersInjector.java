/*
 * Fills the dependency fields of a FinanceTrackerApp instance from five providers held since
 * construction. injectMembers pulls one value from each provider and writes it through a static
 * setter per field; those setters can also be called directly with ready values. The two create
 * factories differ only in provider type: the javax.inject variant wraps each argument with
 * Providers.asDaggerProvider before building the injector.
 */
package com.raldato.financetracker;

import androidx.hilt.work.HiltWorkerFactory;

import com.raldato.financetracker.data.local.BillPrefs;
import com.raldato.financetracker.data.local.FormulaPrefs;
import com.raldato.financetracker.data.local.ThemeManager;
import com.raldato.financetracker.data.repository.WorkLogRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FinanceTrackerApp_MembersInjector
        implements MembersInjector<FinanceTrackerApp> {

    /**
     * One provider per injected field. Each is queried again on every injectMembers call, so
     * whether the same object comes back is up to the provider, not this class.
     */
    private final Provider<HiltWorkerFactory> workerFactoryProvider;
    private final Provider<ThemeManager>      themeManagerProvider;
    private final Provider<FormulaPrefs>      formulaPrefsProvider;
    private final Provider<BillPrefs>         billPrefsProvider;
    private final Provider<WorkLogRepository> workLogRepositoryProvider;

    public FinanceTrackerApp_MembersInjector(
            Provider<HiltWorkerFactory> workerFactoryProvider,
            Provider<ThemeManager> themeManagerProvider,
            Provider<FormulaPrefs> formulaPrefsProvider,
            Provider<BillPrefs> billPrefsProvider,
            Provider<WorkLogRepository> workLogRepositoryProvider) {
        this.workerFactoryProvider      = workerFactoryProvider;
        this.themeManagerProvider       = themeManagerProvider;
        this.formulaPrefsProvider       = formulaPrefsProvider;
        this.billPrefsProvider          = billPrefsProvider;
        this.workLogRepositoryProvider  = workLogRepositoryProvider;
    }

    public static MembersInjector<FinanceTrackerApp> create(
            Provider<HiltWorkerFactory> workerFactoryProvider,
            Provider<ThemeManager> themeManagerProvider,
            Provider<FormulaPrefs> formulaPrefsProvider,
            Provider<BillPrefs> billPrefsProvider,
            Provider<WorkLogRepository> workLogRepositoryProvider) {
        return new FinanceTrackerApp_MembersInjector(
                workerFactoryProvider,
                themeManagerProvider,
                formulaPrefsProvider,
                billPrefsProvider,
                workLogRepositoryProvider);
    }

    /**
     * Adapter overload for callers holding javax.inject providers; it converts each one so the
     * constructor sees only dagger.internal.Provider.
     */
    public static MembersInjector<FinanceTrackerApp> create(
            javax.inject.Provider<HiltWorkerFactory> workerFactoryProvider,
            javax.inject.Provider<ThemeManager> themeManagerProvider,
            javax.inject.Provider<FormulaPrefs> formulaPrefsProvider,
            javax.inject.Provider<BillPrefs> billPrefsProvider,
            javax.inject.Provider<WorkLogRepository> workLogRepositoryProvider) {
        return new FinanceTrackerApp_MembersInjector(
                Providers.asDaggerProvider(workerFactoryProvider),
                Providers.asDaggerProvider(themeManagerProvider),
                Providers.asDaggerProvider(formulaPrefsProvider),
                Providers.asDaggerProvider(billPrefsProvider),
                Providers.asDaggerProvider(workLogRepositoryProvider));
    }

    /**
     * Fields are set in declaration order. If a provider's get throws, the fields set before it
     * stay assigned and the later ones stay untouched. Values are stored as returned, with no null
     * check.
     */
    @Override
    public void injectMembers(FinanceTrackerApp instance) {
        injectWorkerFactory(instance, workerFactoryProvider.get());
        injectThemeManager(instance, themeManagerProvider.get());
        injectFormulaPrefs(instance, formulaPrefsProvider.get());
        injectBillPrefs(instance, billPrefsProvider.get());
        injectWorkLogRepository(instance, workLogRepositoryProvider.get());
    }

    /**
     * Assigns the field directly, so FinanceTrackerApp's injected fields must be visible to this
     * package rather than private.
     */
    public static void injectWorkerFactory(FinanceTrackerApp instance,
            HiltWorkerFactory workerFactory) {
        instance.workerFactory = workerFactory;
    }

    public static void injectThemeManager(FinanceTrackerApp instance, ThemeManager themeManager) {
        instance.themeManager = themeManager;
    }

    public static void injectFormulaPrefs(FinanceTrackerApp instance, FormulaPrefs formulaPrefs) {
        instance.formulaPrefs = formulaPrefs;
    }

    public static void injectBillPrefs(FinanceTrackerApp instance, BillPrefs billPrefs) {
        instance.billPrefs = billPrefs;
    }

    public static void injectWorkLogRepository(FinanceTrackerApp instance,
            WorkLogRepository workLogRepository) {
        instance.workLogRepository = workLogRepository;
    }
}

/*
 * Defines the app's dependency-injection tree as nested Dagger components, with SingletonC as the
 * root. Each child is declared through a small builder module installed in its parent: SingletonC
 * to ActivityRetainedC and ServiceC, ActivityRetainedC to ActivityC and ViewModelC, ActivityC to
 * FragmentC and ViewC, and FragmentC to ViewWithFragmentC. Each component carries a scope
 * annotation, so a binding with that scope is shared for the lifetime of one component instance.
 * Parents implement the builder entry-point interfaces that Hilt's runtime managers use to create
 * children. The app, MainActivity and the messaging service are injected by the components that
 * implement their GeneratedInjector interfaces.
 */
package com.raldato.financetracker;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.raldato.financetracker.di.DatabaseModule;
import com.raldato.financetracker.di.WorkLogEntryPoint;
import com.raldato.financetracker.notification.FirebaseMessagingService_GeneratedInjector;
import com.raldato.financetracker.ui.bills.BillsViewModel_HiltModules;
import com.raldato.financetracker.ui.budget.BudgetViewModel_HiltModules;
import com.raldato.financetracker.ui.dashboard.DashboardViewModel_HiltModules;
import com.raldato.financetracker.ui.income.IncomeViewModel_HiltModules;
import com.raldato.financetracker.ui.invoice.InvoiceViewModel_HiltModules;
import com.raldato.financetracker.ui.notifications.ReminderSettingsViewModel_HiltModules;
import com.raldato.financetracker.ui.settings.SettingsViewModel_HiltModules;
import com.raldato.financetracker.ui.worklog.WorkLogViewModel_HiltModules;
import com.raldato.financetracker.worker.BillReminderWorker_HiltModule;
import com.raldato.financetracker.worker.InvoiceReminderWorker_HiltModule;
import com.raldato.financetracker.worker.OverdueReminderWorker_HiltModule;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holder only: the private constructor prevents instances, and everything useful lives in the
 * nested types.
 */
public final class FinanceTrackerApp_HiltComponents {

    private FinanceTrackerApp_HiltComponents() {
    }

    @Subcomponent
    @ViewScoped
    public abstract static class ViewWithFragmentC
            implements ViewWithFragmentComponent, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }

    /**
     * Fragment-level component, created under ActivityC. Installing ViewWithFragmentCBuilderModule
     * makes ViewWithFragmentC its child, and implementing
     * ViewWithFragmentComponentBuilderEntryPoint is how the view component manager reaches that
     * child's builder.
     */
    @Subcomponent(modules = { ViewWithFragmentCBuilderModule.class })
    @FragmentScoped
    public abstract static class FragmentC implements FragmentComponent,
            DefaultViewModelFactories.FragmentEntryPoint,
            ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends FragmentComponentBuilder {
        }
    }

    /**
     * Component for views hosted directly by an activity; it is a child of ActivityC and has no
     * modules of its own.
     */
    @Subcomponent
    @ViewScoped
    public abstract static class ViewC implements ViewComponent, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ViewComponentBuilder {
        }
    }

    /**
     * Component backing one ViewModel instance. Each of the eight ViewModels has its BindsModule
     * listed here and its KeyModule listed in ActivityRetainedC, so a new ViewModel follows the
     * same split. The factories entry point exposes the bound ViewModels to Hilt's factory.
     */
    @Subcomponent(modules = {
            BillsViewModel_HiltModules.BindsModule.class,
            BudgetViewModel_HiltModules.BindsModule.class,
            DashboardViewModel_HiltModules.BindsModule.class,
            HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
            IncomeViewModel_HiltModules.BindsModule.class,
            InvoiceViewModel_HiltModules.BindsModule.class,
            ReminderSettingsViewModel_HiltModules.BindsModule.class,
            SettingsViewModel_HiltModules.BindsModule.class,
            WorkLogViewModel_HiltModules.BindsModule.class })
    @ViewModelScoped
    public abstract static class ViewModelC
            implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
            GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ViewModelComponentBuilder {
        }
    }

    /**
     * Activity-level component, a child of ActivityRetainedC. Implementing
     * MainActivity_GeneratedInjector makes it the injector for MainActivity. Its two builder
     * modules and the matching entry points give access to the FragmentC and ViewC builders.
     */
    @Subcomponent(modules = { FragmentCBuilderModule.class, ViewCBuilderModule.class,
            HiltWrapper_ActivityModule.class,
            HiltWrapper_DefaultViewModelFactories_ActivityModule.class })
    @ActivityScoped
    public abstract static class ActivityC
            implements MainActivity_GeneratedInjector, ActivityComponent,
            DefaultViewModelFactories.ActivityEntryPoint,
            HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ActivityComponentBuilder {
        }
    }

    @Subcomponent(modules = {
            BillsViewModel_HiltModules.KeyModule.class,
            BudgetViewModel_HiltModules.KeyModule.class,
            DashboardViewModel_HiltModules.KeyModule.class,
            ActivityCBuilderModule.class,
            ViewModelCBuilderModule.class,
            HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
            HiltWrapper_SavedStateHandleModule.class,
            IncomeViewModel_HiltModules.KeyModule.class,
            InvoiceViewModel_HiltModules.KeyModule.class,
            ReminderSettingsViewModel_HiltModules.KeyModule.class,
            SettingsViewModel_HiltModules.KeyModule.class,
            WorkLogViewModel_HiltModules.KeyModule.class })
    @ActivityRetainedScoped
    public abstract static class ActivityRetainedC
            implements ActivityRetainedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
            GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    /**
     * Service-level component under SingletonC that acts as the injector for the messaging
     * service. With no modules, it sees only singleton bindings.
     */
    @Subcomponent
    @ServiceScoped
    public abstract static class ServiceC
            implements FirebaseMessagingService_GeneratedInjector, ServiceComponent,
            GeneratedComponent {

        @Subcomponent.Builder
        interface Builder extends ServiceComponentBuilder {
        }
    }

    /**
     * Root component. Its modules supply app-wide bindings: the application context, the database
     * module, the worker factory and the three reminder worker modules, so workers resolve at
     * singleton level. It installs only the ActivityRetainedC and ServiceC builder modules; every
     * other component sits beneath those two.
     */
    @Component(modules = {
            ApplicationContextModule.class,
            BillReminderWorker_HiltModule.class,
            DatabaseModule.class,
            ActivityRetainedCBuilderModule.class,
            ServiceCBuilderModule.class,
            HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
            HiltWrapper_WorkerFactoryModule.class,
            InvoiceReminderWorker_HiltModule.class,
            OverdueReminderWorker_HiltModule.class })
    @Singleton
    public abstract static class SingletonC
            implements FinanceTrackerApp_GeneratedInjector, WorkLogEntryPoint,
            FragmentGetContextFix.FragmentGetContextFixEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
            ServiceComponentManager.ServiceComponentBuilderEntryPoint,
            SingletonComponent, GeneratedComponent {
    }

    @Module(subcomponents = ViewWithFragmentC.class)
    interface ViewWithFragmentCBuilderModule {
        @Binds
        ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
    }

    /**
     * Listed in ActivityC, which makes FragmentC its child.
     */
    @Module(subcomponents = FragmentC.class)
    interface FragmentCBuilderModule {
        @Binds
        FragmentComponentBuilder bind(FragmentC.Builder builder);
    }

    @Module(subcomponents = ViewC.class)
    interface ViewCBuilderModule {
        @Binds
        ViewComponentBuilder bind(ViewC.Builder builder);
    }

    /**
     * Listed in ActivityRetainedC rather than ActivityC, so ViewModelC is a sibling of ActivityC,
     * not nested inside it.
     */
    @Module(subcomponents = ViewModelC.class)
    interface ViewModelCBuilderModule {
        @Binds
        ViewModelComponentBuilder bind(ViewModelC.Builder builder);
    }

    @Module(subcomponents = ActivityC.class)
    interface ActivityCBuilderModule {
        @Binds
        ActivityComponentBuilder bind(ActivityC.Builder builder);
    }

    /**
     * Listed in SingletonC; this is the link from the root to the per-activity subtree.
     */
    @Module(subcomponents = ActivityRetainedC.class)
    interface ActivityRetainedCBuilderModule {
        @Binds
        ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
    }

    /**
     * Listed in SingletonC, giving services their path to ServiceC.
     */
    @Module(subcomponents = ServiceC.class)
    interface ServiceCBuilderModule {
        @Binds
        ServiceComponentBuilder bind(ServiceC.Builder builder);
    }
}

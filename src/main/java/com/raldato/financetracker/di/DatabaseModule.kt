/*
 * Hilt module installed in the singleton component that builds one AppDatabase from the
 * application context and obtains each DAO from that database. Because the database provider is
 * scoped as a singleton, every DAO comes from the same instance even though the DAO providers
 * themselves are unscoped, so Hilt calls the database accessor again each time a DAO is injected.
 * SecureStorage is also created once from the application context, and AuthRepository is built on
 * top of that single SecureStorage, so all auth code shares one storage object.
 */
package com.raldato.financetracker.di

import android.content.Context
import com.raldato.financetracker.auth.data.AuthRepository
import com.raldato.financetracker.auth.data.SecureStorage
import com.raldato.financetracker.data.local.AppDatabase
import com.raldato.financetracker.data.local.dao.BillDao
import com.raldato.financetracker.data.local.dao.ClientDao
import com.raldato.financetracker.data.local.dao.EarnedIncomeDao
import com.raldato.financetracker.data.local.dao.InvoiceCounterDao
import com.raldato.financetracker.data.local.dao.InvoiceDao
import com.raldato.financetracker.data.local.dao.InvoiceItemDao
import com.raldato.financetracker.data.local.dao.SavedItemDao
import com.raldato.financetracker.data.local.dao.UserBudgetDao
import com.raldato.financetracker.data.local.dao.WorkLogDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * The application context is used because this singleton lives as long as the app, and it must
     * not hold on to a shorter-lived context.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase {
        return AppDatabase.getInstance(context)
    }

    /**
     * No scope here, so each injection calls billDao() again; sharing comes from the singleton
     * database.
     */
    @Provides
    fun provideBillDao(db: AppDatabase): BillDao = db.billDao()

    @Provides
    fun provideBudgetDao(db: AppDatabase): UserBudgetDao = db.userBudgetDao()

    @Provides
    fun provideIncomeDao(db: AppDatabase): EarnedIncomeDao = db.earnedIncomeDao()

    @Provides
    fun provideWorkLogDao(db: AppDatabase): WorkLogDao = db.workLogDao()

    @Provides
    fun provideClientDao(db: AppDatabase): ClientDao = db.clientDao()

    @Provides
    fun provideInvoiceDao(db: AppDatabase): InvoiceDao = db.invoiceDao()

    @Provides
    fun provideInvoiceItemDao(db: AppDatabase): InvoiceItemDao = db.invoiceItemDao()

    @Provides
    fun provideInvoiceCounterDao(db: AppDatabase): InvoiceCounterDao = db.invoiceCounterDao()

    @Provides
    fun provideSavedItemDao(db: AppDatabase): SavedItemDao = db.savedItemDao()

    @Provides
    @Singleton
    fun provideSecureStorage(@ApplicationContext context: Context): SecureStorage {
        return SecureStorage(context)
    }

    /**
     * Hilt passes the singleton SecureStorage from the provider above, so AuthRepository and any
     * other SecureStorage users see the same instance.
     */
    @Provides
    @Singleton
    fun provideAuthRepository(secureStorage: SecureStorage): AuthRepository {
        return AuthRepository(secureStorage)
    }
}

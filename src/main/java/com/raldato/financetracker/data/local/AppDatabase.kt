package com.raldato.financetracker.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.raldato.financetracker.data.local.dao.BillDao
import com.raldato.financetracker.data.local.dao.ClientDao
import com.raldato.financetracker.data.local.dao.EarnedIncomeDao
import com.raldato.financetracker.data.local.dao.InvoiceCounterDao
import com.raldato.financetracker.data.local.dao.InvoiceDao
import com.raldato.financetracker.data.local.dao.InvoiceItemDao
import com.raldato.financetracker.data.local.dao.SavedItemDao
import com.raldato.financetracker.data.local.dao.UserBudgetDao
import com.raldato.financetracker.data.local.dao.WorkLogDao
import com.raldato.financetracker.data.local.entity.BillEntity
import com.raldato.financetracker.data.local.entity.ClientEntity
import com.raldato.financetracker.data.local.entity.DailyWorkLogEntity
import com.raldato.financetracker.data.local.entity.EarnedIncomeEntity
import com.raldato.financetracker.data.local.entity.InvoiceCounterEntity
import com.raldato.financetracker.data.local.entity.InvoiceEntity
import com.raldato.financetracker.data.local.entity.InvoiceItemEntity
import com.raldato.financetracker.data.local.entity.SavedItemEntity
import com.raldato.financetracker.data.local.entity.UserBudgetEntity
import com.raldato.financetracker.data.local.entity.WeeklyWorkLogEntity

/**
 * The app's single Room database, stored in the file "bills.db". Its journal is not a WAL, so every
 * write is in that one file when Settings exports it.
 */
@Database(
    entities = [
        BillEntity::class, UserBudgetEntity::class, EarnedIncomeEntity::class,
        WeeklyWorkLogEntity::class, DailyWorkLogEntity::class, ClientEntity::class,
        InvoiceEntity::class, InvoiceItemEntity::class, InvoiceCounterEntity::class,
        SavedItemEntity::class
    ],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun billDao(): BillDao
    abstract fun userBudgetDao(): UserBudgetDao
    abstract fun earnedIncomeDao(): EarnedIncomeDao
    abstract fun workLogDao(): WorkLogDao
    abstract fun clientDao(): ClientDao
    abstract fun invoiceDao(): InvoiceDao
    abstract fun invoiceItemDao(): InvoiceItemDao
    abstract fun invoiceCounterDao(): InvoiceCounterDao
    abstract fun savedItemDao(): SavedItemDao

    companion object {
        const val DATABASE_NAME = "bills.db"

        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME)
                    .setJournalMode(JournalMode.TRUNCATE)
                    .build()
                    .also { instance = it }
            }
    }
}

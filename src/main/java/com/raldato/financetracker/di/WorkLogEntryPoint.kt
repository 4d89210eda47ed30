/*
 * Hilt entry point that lets code outside constructor injection fetch the singleton-component
 * WorkLogRepository and FormulaPrefs.
 */
package com.raldato.financetracker.di

import com.raldato.financetracker.data.local.FormulaPrefs
import com.raldato.financetracker.data.repository.WorkLogRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface WorkLogEntryPoint {
    fun workLogRepository(): WorkLogRepository
    fun formulaPrefs(): FormulaPrefs
}

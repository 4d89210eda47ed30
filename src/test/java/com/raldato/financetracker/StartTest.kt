/*
 * Checks that a signed-out start reaches the welcome screen, with the activity injected from the
 * same singletons as the application. It also checks that a view model got through the activity's
 * ViewModelProvider sees a budget that a repository wrote.
 */
package com.raldato.financetracker

import androidx.lifecycle.ViewModelProvider
import com.raldato.financetracker.ui.budget.BudgetViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's start: the Hilt graph built from the checked-in component, and the first screen. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun signedOutStartShowsWelcomeWithTheActivityInjected() = AppDriver().use { app ->
        app.waitFor("Create account")
        // Singletons of the graph: the activity and the application hold the same instances.
        assertSame(FinanceTrackerApp.from(app.activity).workLogRepository, app.activity.workLogRepository)
        assertSame(FinanceTrackerApp.from(app.activity).formulaPrefs, app.activity.formulaPrefs)
    }

    @Test
    fun viewModelFromTheGraphReadsWhatARepositoryWrote() = AppDriver().use { app ->
        runBlocking { app.activity.budgetRepository.setBudget(750.0) }
        val viewModel = ViewModelProvider(app.activity)[BudgetViewModel::class.java]
        // Gives the view model's state time to pick up the stored budget.
        app.idle(500)

        assertEquals(750.0, viewModel.state.value.budget!!, 0.001)
    }
}

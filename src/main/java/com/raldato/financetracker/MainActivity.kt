/*
 * Hosts the whole UI in one Compose tree whose top-level switch is signedIn, first read from
 * whether SecureStorage holds a token. The signed-in branch registers the push token and runs a
 * full sync each time it enters composition, then shows MainScreen. The signed-out branch shows
 * the sign-in graph and opens the password-reset form when the launching intent carries a token.
 * Sign-in and logout only flip signedIn, which swaps the branches. MainScreen lays the tabs over
 * one NavHost, and every other screen has a route there.
 */
package com.raldato.financetracker

import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.raldato.financetracker.auth.data.AuthRepository
import com.raldato.financetracker.auth.data.SecureStorage
import com.raldato.financetracker.data.local.FormulaPrefs
import com.raldato.financetracker.data.repository.BillRepository
import com.raldato.financetracker.data.repository.BudgetRepository
import com.raldato.financetracker.data.repository.ClientRepository
import com.raldato.financetracker.data.repository.IncomeRepository
import com.raldato.financetracker.data.repository.InvoiceRepository
import com.raldato.financetracker.data.repository.WorkLogRepository
import com.raldato.financetracker.notification.FcmTokenManager
import com.raldato.financetracker.sync.SyncManager
import com.raldato.financetracker.ui.bills.BillsScreen
import com.raldato.financetracker.ui.dashboard.DashboardScreen
import com.raldato.financetracker.ui.income.IncomeScreen
import com.raldato.financetracker.ui.navigation.AddressBookDestination
import com.raldato.financetracker.ui.navigation.AuthNavGraph
import com.raldato.financetracker.ui.navigation.AuthScreen
import com.raldato.financetracker.ui.navigation.CreateInvoiceDestination
import com.raldato.financetracker.ui.navigation.CreateInvoiceFromIncomeDestination
import com.raldato.financetracker.ui.navigation.CreateInvoiceFromWorkLogDestination
import com.raldato.financetracker.ui.navigation.EditClientDestination
import com.raldato.financetracker.ui.navigation.EditInvoiceRoute
import com.raldato.financetracker.ui.navigation.InvoiceDetailRoute
import com.raldato.financetracker.ui.navigation.InvoicesDestination
import com.raldato.financetracker.ui.navigation.ReminderSettingsDestination
import com.raldato.financetracker.ui.navigation.billSettingsRoute
import com.raldato.financetracker.ui.navigation.formulaSettingsRoute
import com.raldato.financetracker.ui.navigation.Screen
import com.raldato.financetracker.ui.navigation.invoiceSettingsRoute
import com.raldato.financetracker.ui.navigation.settingsRoute
import com.raldato.financetracker.ui.navigation.workLogRoute
import com.raldato.financetracker.ui.theme.FinanceTrackerTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The app's single activity. Signed out it shows the sign-in flow; signed in, the main screens
 * with a bottom bar, after registering the push token and syncing with the cloud.
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Filled during super.onCreate(), before setContent reads them. secureStorage decides the
     * first screen, and most repositories are only passed on to syncManager.autoSync.
     */
    @Inject lateinit var secureStorage: SecureStorage
    @Inject lateinit var authRepository: AuthRepository
    @Inject lateinit var syncManager: SyncManager
    @Inject lateinit var billRepository: BillRepository
    @Inject lateinit var incomeRepository: IncomeRepository
    @Inject lateinit var workLogRepository: WorkLogRepository
    @Inject lateinit var budgetRepository: BudgetRepository
    @Inject lateinit var formulaPrefs: FormulaPrefs
    @Inject lateinit var clientRepository: ClientRepository
    @Inject lateinit var invoiceRepository: InvoiceRepository
    @Inject lateinit var fcmTokenManager: FcmTokenManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            FinanceTrackerTheme {
                // Held with remember, not saved state: a recreated activity reads the token again,
                // which gives the same answer as long as the stored session is unchanged.
                var signedIn by remember { mutableStateOf(secureStorage.getAuthToken() != null) }
                if (signedIn) {
                    // Keyed on Unit, so it runs once per entry into this branch: at start when
                    // already signed in, after each sign-in, and again when the activity is
                    // recreated. Leaving the branch on logout cancels it.
                    LaunchedEffect(Unit) {
                        fcmTokenManager.registerCurrentToken()
                        // Push, then pull; offline, the sync just fails until the next start.
                        try {
                            syncManager.autoSync(
                                billRepository, incomeRepository, workLogRepository, budgetRepository,
                                formulaPrefs, clientRepository, invoiceRepository
                            )
                        } catch (e: Exception) {
                            // The failure is only logged as a warning and the screens still show;
                            // nothing here retries.
                            Log.w("MainActivity", "Sync at start failed", e)
                        }
                    }
                    // Settings' logout has cleared the stored session by then.
                    MainScreen(formulaPrefs = formulaPrefs, onLogout = { signedIn = false })
                } else {
                    // Remembered inside this branch, so it lives only while the signed-out UI is
                    // composed, and each sign-out starts the auth graph afresh.
                    val authNavController = rememberNavController()
                    // A reset link (…?token=…) opens the reset form, once.
                    val resetToken = intent?.data?.getQueryParameter("token")
                    // Keyed on the token, so clearing intent.data makes the next recomposition
                    // read null, and the restarted effect then does nothing. The reset screen is
                    // therefore pushed once. Example: a link ending in ?token=abc pushes
                    // AuthScreen.Reset.createRoute("abc").
                    LaunchedEffect(resetToken) {
                        if (resetToken != null) {
                            intent.data = null
                            authNavController.navigate(AuthScreen.Reset.createRoute(resetToken))
                        }
                    }
                    // Setting signedIn to true drops this branch, along with authNavController,
                    // and composes the signed-in one, which starts the sync.
                    AuthNavGraph(authNavController, authRepository, onAuthSuccess = { signedIn = true })
                }
            }
        }
    }
}

/** The main screens: the tabs of [Screen] in a bottom bar over one NavHost. */
@Composable
private fun MainScreen(formulaPrefs: FormulaPrefs, onLogout: () -> Unit) {
    // This controller belongs to the main graph alone, apart from the auth graph's, so the two
    // back stacks never mix.
    val navController = rememberNavController()
    val workLogEnabled by formulaPrefs.workLogEnabledFlow.collectAsState()
    // takeIf yields null when the work log is off, and listOfNotNull drops that null: six tabs
    // when enabled, five when not. The WorkLog destination stays in the NavHost either way.
    val tabs = listOfNotNull(
        Screen.Dashboard, Screen.Income, Screen.Bills,
        Screen.WorkLog.takeIf { workLogEnabled }, Screen.Invoices, Screen.Settings
    )
    val backStackEntry by navController.currentBackStackEntryAsState()
    // Selection compares exact route strings, so a tab is marked only while the top entry's route
    // equals its own.
    val currentRoute = backStackEntry?.destination?.route
    Scaffold(
        bottomBar = {
            NavigationBar {
                tabs.forEach { screen ->
                    NavigationBarItem(
                        selected = currentRoute == screen.route,
                        onClick = {
                            navController.navigate(screen.route) {
                                // Pops back to the start destination, saving the popped tabs'
                                // stacks, and restores the chosen tab's saved stack.
                                // launchSingleTop keeps a repeated tap from stacking a copy. As a
                                // result, Back from any tab returns to Dashboard, and each tab
                                // comes back as it was left.
                                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                launchSingleTop = true
                                restoreState = true
                            }
                        },
                        icon = { Icon(screen.icon, contentDescription = null) },
                        label = { Text(screen.label) }
                    )
                }
            }
        }
    ) { padding ->
        NavHost(navController, startDestination = Screen.Dashboard.route, modifier = Modifier.padding(padding)) {
            // hiltViewModel() here is scoped to the destination's back stack entry, so each screen
            // keeps its view model while its entry stays on the stack.
            composable(Screen.Dashboard.route) { DashboardScreen(hiltViewModel()) }
            composable(Screen.Income.route) {
                // Invoices is pushed under the creation form, so Back from the form lands on the
                // invoice list instead of Income.
                IncomeScreen(hiltViewModel(), onCreateInvoice = { items ->
                    navController.navigate(Screen.Invoices.route)
                    navController.navigate(Screen.CreateInvoiceFromIncome.createRoute(items))
                })
            }
            composable(Screen.Bills.route) { BillsScreen(hiltViewModel()) }
            composable(Screen.WorkLog.route, content = workLogRoute(navController))
            // this is the destination's AnimatedContentScope and it is its NavBackStackEntry; both
            // are handed to the destination object.
            composable(Screen.Invoices.route) { InvoicesDestination(navController)(this, it) }
            composable(Screen.CreateInvoice.route) { CreateInvoiceDestination(navController)(this, it) }
            composable(Screen.CreateInvoiceFromWorkLog.route) { CreateInvoiceFromWorkLogDestination(navController).Content(this, it) }
            // items is an optional query argument, so navigating to the bare route gives an empty
            // string.
            composable(
                Screen.CreateInvoiceFromIncome.route + "?items={items}",
                arguments = listOf(navArgument("items") { type = NavType.StringType; defaultValue = "" })
            ) { CreateInvoiceFromIncomeDestination(navController).Content(this, it) }
            composable(Screen.InvoiceDetail.route, content = InvoiceDetailRoute(navController, formulaPrefs))
            composable(Screen.EditInvoice.route, content = EditInvoiceRoute(navController))
            // caller is nullable with a null default, so a route that leaves it out passes null.
            composable(
                Screen.AddressBook.route,
                arguments = listOf(navArgument("caller") { type = NavType.StringType; nullable = true; defaultValue = null })
            ) { AddressBookDestination(navController)(this, it) }
            composable(Screen.EditClient.route) { EditClientDestination(navController)(this, it) }
            composable(Screen.InvoiceSettingsNav.route, content = invoiceSettingsRoute(formulaPrefs, navController))
            // onLogout reaches Settings here; calling it flips signedIn and removes this whole
            // NavHost.
            composable(Screen.Settings.route, content = settingsRoute(navController, onLogout))
            composable(Screen.FormulaSettings.route, content = formulaSettingsRoute(navController))
            composable(Screen.BillSettings.route, content = billSettingsRoute(navController))
            composable(Screen.ReminderSettings.route) { ReminderSettingsDestination(navController)(this, it) }
        }
    }
}

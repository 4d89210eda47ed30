/*
 * Supplies the app's Material 3 theme by choosing one of two fixed colour schemes from a dark-mode
 * flag held by a ThemeManager. FinanceTrackerTheme collects that flag as Compose state, so
 * changing the preference recomposes the tree with the other scheme. It then tints the system
 * status bar to match and wraps the content in MaterialTheme.
 */
package com.raldato.financetracker.ui.theme

import android.app.Activity
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import com.raldato.financetracker.FinanceTrackerApp
import com.raldato.financetracker.data.local.ThemeManager

/**
 * Colour roles not set here keep the defaults supplied by lightColorScheme.
 */
private val LightColors: ColorScheme = lightColorScheme(
    primary = Color(0xFF0288D1),
    onPrimary = Color.White,
    primaryContainer = Color(0xFFB3E5FC),
    onPrimaryContainer = Color(0xFF003C6B),
    secondary = Color(0xFF00897B),
    onSecondary = Color.White,
    secondaryContainer = Color(0xFFB2DFDB),
    tertiary = Color(0xFFE65100),
    background = Color(0xFFF0F7FF),
    onBackground = Color(0xFF1A1A2E),
    surface = Color.White,
    onSurface = Color(0xFF1A1A2E),
    surfaceVariant = Color(0xFFE3F2FD),
    error = Color(0xFFD32F2F),
    outline = Color(0xFF90CAF9)
)

/**
 * As with the light scheme, any role not listed keeps the darkColorScheme default.
 */
private val DarkColors: ColorScheme = darkColorScheme(
    primary = Color(0xFF4FC3F7),
    onPrimary = Color(0xFF003C6B),
    primaryContainer = Color(0xFF005E96),
    onPrimaryContainer = Color(0xFFB3E5FC),
    secondary = Color(0xFF4DB6AC),
    onSecondary = Color(0xFF003731),
    tertiary = Color(0xFFFF8A65),
    background = Color(0xFF121212),
    onBackground = Color(0xFFE3E3E3),
    surface = Color(0xFF1C1C1E),
    onSurface = Color(0xFFE3E3E3),
    surfaceVariant = Color(0xFF2C2C2E),
    error = Color(0xFFEF9A9A),
    outline = Color(0xFF5A5A5E)
)

/**
 * Top-level Compose theme that picks [LightColors] or [DarkColors]
 * and applies them with a default [Typography].
 *
 * The theme collects [ThemeManager.isDarkModeFlow] so the UI switches colour scheme
 * as soon as the stored preference changes.
 *
 * The status bar colour is also updated via [SideEffect] to match the primary colour,
 * keeping the status bar consistent with the current theme.
 */
@Composable
fun FinanceTrackerTheme(
    themeManager: ThemeManager? = null,
    content: @Composable () -> Unit
) {
    // When no manager is passed in, the one held by the application object reached from the
    // current context is used.
    val appThemeManager = themeManager ?: FinanceTrackerApp.from(LocalContext.current).themeManager
    // collectAsState with no initial value works only on a StateFlow, so the first frame already
    // uses the stored mode.
    val isDarkMode by appThemeManager.isDarkModeFlow()
        .collectAsState()

    val colorScheme: ColorScheme = if (isDarkMode) DarkColors else LightColors

    val view = LocalView.current
    if (!view.isInEditMode) {
        // SideEffect runs after every successful recomposition, so the window follows each scheme
        // change.
        SideEffect {
            // The cast requires the view's context to be an Activity. Any other context throws
            // ClassCastException.
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
            // A value of true asks for dark status-bar icons, so light mode gets dark icons and
            // dark mode gets light ones.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !isDarkMode
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography  = Typography(),
        content     = content
    )
}

package com.ixvonex.sipcalculator

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable

/**
 * Always dark: the system theme is ignored and the app keeps the dark palette regardless of
 * device mode.
 */
@Composable
fun SstaTheme(content: @Composable () -> Unit) {
    // Only these roles come from the palette; darkColorScheme fills every other role with Material
    // 3 dark defaults.
    val scheme = darkColorScheme(
        primary = Ssta.yellow,
        onPrimary = Ssta.onYellow,
        background = Ssta.bg,
        onBackground = Ssta.ink,
        surface = Ssta.card,
        onSurface = Ssta.ink,
        error = Ssta.red,
    )
    MaterialTheme(colorScheme = scheme, content = content)
}

/*
 * Defines one fixed dark Material color scheme, the app's typography overrides and per-theme
 * accent colors picked by a string id. MergeBloomTheme always applies the same color scheme,
 * whatever the theme id. Accents vary only through bloomThemeAccent, which maps an id to its glow
 * and background colors.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.GenericFontFamily

/**
 * Default "midnight" has no branch in bloomThemeAccent, so it gets the else accent of coral over
 * lavender; being static, a new provided value recomposes the whole subtree.
 */
val LocalBloomThemeId = staticCompositionLocalOf { "midnight" }

private val BloomScheme = darkColorScheme(
    primary = BloomColors.coral,
    onPrimary = Color.White,
    secondary = BloomColors.mint,
    onSecondary = Color.White,
    tertiary = BloomColors.gold,
    background = BloomColors.ink,
    onBackground = BloomColors.textPrimary,
    surface = BloomColors.surface,
    onSurface = BloomColors.textPrimary,
    surfaceVariant = BloomColors.surfaceRaised,
    outline = BloomColors.stroke,
)

val bloomSerif: GenericFontFamily = FontFamily.Serif
val bloomSans: GenericFontFamily = FontFamily.SansSerif

fun bloomThemeAccent(id: String): BloomThemeAccent {
    // Any unmatched id, including empty, falls through to the else branch, so every string yields
    // an accent.
    return when (id) {
        "golden" -> BloomThemeAccent(
            topGlow = BloomColors.gold,
            bottomGlow = BloomColors.coral,
            backgroundMiddle = Color(0xFF241B12),
        )

        "lavender" -> BloomThemeAccent(
            topGlow = BloomColors.lavender,
            bottomGlow = BloomColors.coral,
            backgroundMiddle = Color(0xFF171227),
        )

        "mint" -> BloomThemeAccent(
            topGlow = BloomColors.mint,
            bottomGlow = BloomColors.lavender,
            backgroundMiddle = Color(0xFF10231F),
        )

        else -> BloomThemeAccent(
            topGlow = BloomColors.coral,
            bottomGlow = BloomColors.lavender,
            backgroundMiddle = BloomColors.inkSoft,
        )
    }
}

@Composable
fun MergeBloomTheme(content: @Composable () -> Unit) {
    // Typography is copied from the enclosing MaterialTheme, so only the large title, body and
    // label styles are replaced.
    MaterialTheme(
        colorScheme = BloomScheme,
        typography = MaterialTheme.typography.copy(
            titleLarge = BloomTypography.title,
            bodyLarge = BloomTypography.body,
            labelLarge = BloomTypography.label,
        ),
        content = content,
    )
}

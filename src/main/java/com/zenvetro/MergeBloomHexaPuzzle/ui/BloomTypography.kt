/*
 * Defines five shared text styles that shrink from 48sp to 13sp; display, headline and title use
 * bloomSerif, while body and label use bloomSans.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object BloomTypography {
    /**
     * The 46sp line height sits below the 48sp font size, and the negative letter spacing pulls
     * glyphs closer, so large text packs tightly.
     */
    val display = TextStyle(
        fontFamily = bloomSerif,
        fontSize = 48.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 46.sp,
        letterSpacing = (-1.2).sp,
    )

    val headline = TextStyle(
        fontFamily = bloomSerif,
        fontSize = 34.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 38.sp,
    )

    val title = TextStyle(
        fontFamily = bloomSerif,
        fontSize = 24.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 28.sp,
    )

    val body = TextStyle(
        fontFamily = bloomSans,
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        lineHeight = 21.sp,
    )

    /**
     * No lineHeight is set here, so it comes from any style merged in or from the default.
     */
    val label = TextStyle(
        fontFamily = bloomSans,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.1.sp,
    )
}

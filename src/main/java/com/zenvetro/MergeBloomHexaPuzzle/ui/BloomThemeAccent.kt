/*
 * Bundles three colors, top glow, bottom glow and middle background, as one value.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.ui.graphics.Color

data class BloomThemeAccent(
    val topGlow: Color,
    val bottomGlow: Color,
    val backgroundMiddle: Color,
)

package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.ui.graphics.Color

/**
 * Colors are ARGB hex literals; the leading FF keeps every swatch fully opaque. Ink through
 * SurfaceRaised get lighter step by step.
 */
object BloomColors {
    val Ink = Color(0xFF0D1018)
    val InkSoft = Color(0xFF111520)
    val Surface = Color(0xFF181C27)
    val SurfaceRaised = Color(0xFF202532)
    val Stroke = Color(0xFF3A3E49)
    val TextPrimary = Color(0xFFF6EEE4)
    val TextSecondary = Color(0xFFAAA7A8)

    val Coral = Color(0xFFFF7D72)
    val Rose = Color(0xFFF05D79)
    val Mint = Color(0xFF69C79C)
    val MintDeep = Color(0xFF36856D)
    val Cream = Color(0xFFF4E2C7)
    val Gold = Color(0xFFF3B64C)
    val GoldSoft = Color(0xFFFFD684)
    val Lavender = Color(0xFF9B8DE7)
    val LavenderDark = Color(0xFF59476F)
    val Purple = Color(0xFF8B5AA4)
    val Leaf = Color(0xFF5D9E7E)
}

package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.ui.graphics.Color

/**
 * Colors are ARGB hex literals; the leading FF keeps every swatch fully opaque. ink through
 * surfaceRaised get lighter step by step.
 */
object BloomColors {
    val ink = Color(0xFF0D1018)
    val inkSoft = Color(0xFF111520)
    val surface = Color(0xFF181C27)
    val surfaceRaised = Color(0xFF202532)
    val stroke = Color(0xFF3A3E49)
    val textPrimary = Color(0xFFF6EEE4)
    val textSecondary = Color(0xFFAAA7A8)

    val coral = Color(0xFFFF7D72)
    val rose = Color(0xFFF05D79)
    val mint = Color(0xFF69C79C)
    val mintDeep = Color(0xFF36856D)
    val cream = Color(0xFFF4E2C7)
    val gold = Color(0xFFF3B64C)
    val goldSoft = Color(0xFFFFD684)
    val lavender = Color(0xFF9B8DE7)
    val lavenderDark = Color(0xFF59476F)
    val purple = Color(0xFF8B5AA4)
    val leaf = Color(0xFF5D9E7E)
}

/*
 * Describes a selectable theme by id, display text and required level.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

data class ThemeOption(
    val id: String,
    val name: String,
    val description: String,
    val requiredLevel: Int,
)

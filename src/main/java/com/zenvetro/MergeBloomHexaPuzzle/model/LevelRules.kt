/*
 * Groups a level's target, move limit and initial count into one value.
 */
package com.zenvetro.MergeBloomHexaPuzzle.model

data class LevelRules(
    val target: Int,
    val moveLimit: Int,
    val initialCount: Int,
)

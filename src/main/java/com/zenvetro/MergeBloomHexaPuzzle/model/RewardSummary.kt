/*
 * Holds immutable counts of hints, four booster kinds and experience, plus two flags, all
 * defaulting to zero or false.
 */
package com.zenvetro.MergeBloomHexaPuzzle.model

data class RewardSummary(
    val hints: Int = 0,
    val blossomBoosters: Int = 0,
    val swirlBoosters: Int = 0,
    val burstBoosters: Int = 0,
    val moveBoosters: Int = 0,
    val experience: Int = 0,
    val newThemeUnlocked: Boolean = false,
    val alreadyClaimedDaily: Boolean = false
)

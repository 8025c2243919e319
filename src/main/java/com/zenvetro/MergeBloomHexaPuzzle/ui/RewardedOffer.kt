/*
 * Lists the rewarded offers, each pairing a case with the player-facing text for its reward.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

internal enum class RewardedOffer(val rewardText: String) {
    Hint("1 hint"),
    Blossom("1 Bloom booster"),
    Swirl("1 Swirl booster"),
    Burst("1 Burst booster"),
    ExtraMoves("1 +5 Moves booster"),
}

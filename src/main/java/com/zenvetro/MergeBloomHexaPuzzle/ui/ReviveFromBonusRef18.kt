/*
 * No-argument callable that calls reviveFromBonus on the BloomAppState it holds.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

private class ReviveFromBonusRef18(
    private val state: BloomAppState,
) : () -> Unit {
    override fun invoke() {
        state.reviveFromBonus()
    }
}

/*
 * No-argument callable that calls grantHintFromAd on the BloomAppState it holds.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

private class GrantHintFromAdRef11(
    private val state: BloomAppState,
) : () -> Unit {
    override fun invoke() {
        state.grantHintFromAd()
    }
}

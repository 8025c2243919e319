/*
 * No-argument callable that calls onGameEnded on the BloomAppState it holds.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

private class OnGameEndedRef10(
    private val state: BloomAppState,
) : () -> Unit {
    override fun invoke() {
        state.onGameEnded()
    }
}

/*
 * No-argument callable that calls resetProgress on the BloomAppState it holds.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

private class ResetProgressRef32(
    private val state: BloomAppState,
) : () -> Unit {
    override fun invoke() {
        state.resetProgress()
    }
}

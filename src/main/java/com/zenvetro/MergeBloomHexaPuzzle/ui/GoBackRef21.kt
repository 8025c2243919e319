/*
 * No-argument callable that calls goBack on the BloomAppState it holds.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

private class GoBackRef21(
    private val state: BloomAppState,
) : () -> Unit {
    override fun invoke() {
        state.goBack()
    }
}

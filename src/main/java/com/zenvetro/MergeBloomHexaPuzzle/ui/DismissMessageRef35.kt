/*
 * No-argument callable that calls dismissMessage on the BloomAppState it holds.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

private class DismissMessageRef35(
    private val state: BloomAppState,
) : () -> Unit {
    override fun invoke() {
        state.dismissMessage()
    }
}

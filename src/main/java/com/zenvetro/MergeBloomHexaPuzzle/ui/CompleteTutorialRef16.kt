/*
 * No-argument callable that calls completeTutorial on the BloomAppState it holds.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

private class CompleteTutorialRef16(
    private val state: BloomAppState,
) : () -> Unit {
    override fun invoke() {
        state.completeTutorial()
    }
}

/*
 * String callable whose invocation calls showMessage on the BloomAppState given at construction.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

private class ShowMessageRef8(
    private val state: BloomAppState,
) : (String) -> Unit {
    override fun invoke(message: String) {
        state.showMessage(message)
    }
}

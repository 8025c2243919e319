/*
 * Boolean callable that passes its flag unchanged to setSound on the held state.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

private class SetSoundRef28(
    private val state: BloomAppState,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        state.setSound(enabled)
    }
}

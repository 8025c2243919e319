/*
 * Boolean callable that passes its flag unchanged to setMusic on the held state.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

private class SetMusicRef29(
    private val state: BloomAppState,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        state.setMusic(enabled)
    }
}

/*
 * Boolean callable that passes its flag unchanged to setHaptics on the held state.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

private class SetHapticsRef30(
    private val state: BloomAppState,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        state.setHaptics(enabled)
    }
}

/*
 * Adapts a BloomAppState to Compose's disposable-effect result, so disposing the effect closes
 * that state.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.runtime.DisposableEffectResult

class AppStateDisposer(
    private val appState: BloomAppState,
) : DisposableEffectResult {
    override fun dispose() {
        appState.close()
    }
}

/*
 * Ends ambient music when its Compose effect leaves composition: it detaches the lifecycle
 * observer from the owner, then stops and releases the player.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class AmbientMusicDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val scope: DisposableEffectScope,
    private val player: MediaPlayer?,
) : DisposableEffectResult {
    override fun dispose() {
        // Detaching first means no later lifecycle event reaches the observer while the player is
        // being stopped and released.
        lifecycleOwner.lifecycle.removeObserver(observer)
        // Stop and release are wrapped separately, so a throw from stop still lets release run; a
        // null player skips both.
        runCatching { player?.stop() }
        runCatching { player?.release() }
    }
}

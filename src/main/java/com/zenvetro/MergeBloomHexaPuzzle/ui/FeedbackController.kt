/*
 * Turns game events into a short tone plus a vibration, each skipped when the matching flag in the
 * passed PlayerProgress is off. All four event methods share one ToneGenerator and one Vibrator
 * made at construction, and a missing one just drops that channel. Call close() last to release
 * the tone generator.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import com.zenvetro.MergeBloomHexaPuzzle.model.PlayerProgress

class FeedbackController(context: Context) {
    /**
     * Creation can throw, so a failure leaves null and every tone is skipped; 38 is the volume on
     * a 0 to 100 scale.
     */
    private val tone: ToneGenerator? = runCatching {
        ToneGenerator(AudioManager.STREAM_MUSIC, 38)
    }.getOrNull()

    private val vibrator: Vibrator? =
        context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

    fun tap(settings: PlayerProgress) {
        if (settings.soundEnabled) {
            tone?.startTone(ToneGenerator.TONE_PROP_BEEP, 35)
        }
        vibrate(settings, 18)
    }

    fun merge(settings: PlayerProgress) {
        if (settings.soundEnabled) {
            tone?.startTone(ToneGenerator.TONE_PROP_ACK, 85)
        }
        vibrate(settings, 42)
    }

    fun reward(settings: PlayerProgress) {
        if (settings.soundEnabled) {
            tone?.startTone(ToneGenerator.TONE_PROP_PROMPT, 120)
        }
        vibrate(settings, 65)
    }

    fun error(settings: PlayerProgress) {
        if (settings.soundEnabled) {
            tone?.startTone(ToneGenerator.TONE_PROP_NACK, 80)
        }
        vibrate(settings, 25)
    }

    fun close() {
        runCatching { tone?.release() }
    }

    private fun vibrate(settings: PlayerProgress, durationMs: Long) {
        // The != true test also rejects a null vibrator, so the calls below can use it directly.
        if (!settings.hapticsEnabled || vibrator?.hasVibrator() != true) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(durationMs)
        }
    }
}

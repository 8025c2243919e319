/*
 * Profile page with the player's level and experience and buttons forwarding to settings, how to
 * play and rating; it only reads PlayerProgress and leaves every action to its callbacks.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenvetro.MergeBloomHexaPuzzle.model.PlayerProgress

@Composable
fun ProfileScreen(
    progress: PlayerProgress,
    onSettings: () -> Unit,
    onHowToPlay: () -> Unit,
    onRateApp: () -> Unit,
    onBack: () -> Unit,
) {
    BloomPage(title = "Profile", onBack = onBack) {
        GlassCard(Modifier.fillMaxWidth()) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 14.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // Both values come straight from PlayerProgress with no formatting beyond
                // toString.
                MiniStat("Level", progress.level.toString(), centered = true)
                MiniStat("Experience", progress.experience.toString(), centered = true)
            }
        }
        BloomTextButton("Settings", Modifier.fillMaxWidth(), onSettings)
        BloomTextButton("How to play", Modifier.fillMaxWidth(), onHowToPlay)
        BloomTextButton("Rate app", Modifier.fillMaxWidth(), onRateApp)
    }
}

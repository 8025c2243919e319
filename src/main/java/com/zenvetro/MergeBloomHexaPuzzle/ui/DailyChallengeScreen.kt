/*
 * Shows today's Daily-mode goal and move limit, the player's daily best and whether today's daily
 * reward is claimed, then leaves starting the run to onPlay. The screen only reads PlayerProgress
 * and the rules; it changes nothing itself.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenvetro.MergeBloomHexaPuzzle.model.GameMode
import com.zenvetro.MergeBloomHexaPuzzle.model.MergeGame
import com.zenvetro.MergeBloomHexaPuzzle.model.PlayerProgress
import com.zenvetro.MergeBloomHexaPuzzle.model.currentDayKey

@Composable
fun DailyChallengeScreen(
    progress: PlayerProgress,
    onPlay: () -> Unit,
    onBack: () -> Unit,
) {
    // Rules are taken for Daily mode at level 1, so the goal and move limit shown here do not
    // change with the player's own level.
    val rules = MergeGame.rulesFor(GameMode.Daily, 1)
    // Claimed only when the stored claim day equals today's key, so a claim from any earlier day
    // reads as available again.
    val claimed = progress.lastDailyClaimDay == currentDayKey()
    BloomPage(title = "Daily Challenge", onBack = onBack) {
        Text(
            "The same board for everyone today.",
            color = BloomColors.textSecondary,
            style = BloomTypography.body,
        )
        GlassCard(Modifier.fillMaxWidth()) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                    MiniStat("Goal", rules.target.toString(), centered = true)
                    MiniStat("Moves", rules.moveLimit.toString(), centered = true)
                    MiniStat("Daily best", progress.dailyBest.toString(), centered = true)
                }
                // The text and its colour both follow the same claimed flag: mint when claimed,
                // soft gold when still available.
                Text(
                    if (claimed) "Today's reward claimed" else "Today's reward available",
                    color = if (claimed) BloomColors.mint else BloomColors.goldSoft,
                    style = BloomTypography.label,
                )
            }
        }
        GradientButton("Play Daily", Modifier.fillMaxWidth(), onClick = onPlay)
    }
}

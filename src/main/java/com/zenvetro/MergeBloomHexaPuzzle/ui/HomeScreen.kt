/*
 * Home menu that shows level, best score and streak, a play button for the current level, the
 * daily gift card and buttons to every other screen. Whether the gift is claimed comes from
 * comparing progress.lastGiftDay with today's key. Both claim buttons are always shown and pass a
 * flag to onClaimDailyReward, true for the ad-doubled claim, so turning away a second claim in one
 * day is left to the caller.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zenvetro.MergeBloomHexaPuzzle.R
import com.zenvetro.MergeBloomHexaPuzzle.model.PlayerProgress
import com.zenvetro.MergeBloomHexaPuzzle.model.currentDayKey

@Composable
fun HomeScreen(
    progress: PlayerProgress,
    onPlay: () -> Unit,
    onDaily: () -> Unit,
    onThemes: () -> Unit,
    onStats: () -> Unit,
    onProfile: () -> Unit,
    onSettings: () -> Unit,
    onHowToPlay: () -> Unit,
    onClaimDailyReward: (Boolean) -> Unit,
) {
    // Only an exact match with today's key counts as claimed; a gift taken on any earlier day
    // leaves the card offering it again.
    val giftClaimed = progress.lastGiftDay == currentDayKey()
    BloomPage(title = null, onBack = null) {
        BloomLogo(compact = true)
        GlassCard(Modifier.fillMaxWidth()) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                MiniStat("Level", progress.level.toString(), centered = true)
                MiniStat("Best", progress.bestScore.toString(), centered = true)
                MiniStat("Streak", progress.streak.toString(), centered = true)
            }
        }
        // The label carries the current level, and tests find the button by this text, for example
        // "Play Level 3".
        GradientButton("Play Level ${progress.level}", Modifier.fillMaxWidth(), onClick = onPlay)
        GlassCard(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Image(painterResource(R.drawable.mb_icon_daily), null, Modifier.size(40.dp))
                    Spacer(Modifier.width(10.dp))
                    Column {
                        Text("Daily Gift", color = BloomColors.textPrimary, style = BloomTypography.label)
                        // Shows the single-claim amounts; the doubled amounts are not described on
                        // the card.
                        Text(
                            if (giftClaimed) "Today's gift claimed" else "+1 Hint, +1 Bloom, +1 Swirl",
                            color = BloomColors.textSecondary,
                            style = BloomTypography.body,
                        )
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // false asks for the plain gift and true for the doubled one that goes through
                    // a rewarded ad.
                    BloomTextButton("Claim", Modifier.weight(1f)) { onClaimDailyReward(false) }
                    BloomTextButton("Claim x2 (ad)", Modifier.weight(1f)) { onClaimDailyReward(true) }
                }
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            BloomTextButton("Daily", Modifier.weight(1f), onDaily)
            BloomTextButton("Themes", Modifier.weight(1f), onThemes)
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            BloomTextButton("Stats", Modifier.weight(1f), onStats)
            BloomTextButton("Profile", Modifier.weight(1f), onProfile)
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            BloomTextButton("Settings", Modifier.weight(1f), onSettings)
            BloomTextButton("How to play", Modifier.weight(1f), onHowToPlay)
        }
    }
}

/*
 * Read-only grid of eight counters from PlayerProgress, laid out two per row in list order.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenvetro.MergeBloomHexaPuzzle.model.PlayerProgress

@Composable
fun StatsScreen(
    progress: PlayerProgress,
    onBack: () -> Unit,
) {
    // The list order sets the grid order: each pair of consecutive entries shares one row.
    val stats = listOf(
        "Games played" to progress.gamesPlayed,
        "Wins" to progress.wins,
        "Best score" to progress.bestScore,
        "Daily best" to progress.dailyBest,
        "Total merges" to progress.totalMerges,
        "Streak" to progress.streak,
        "Level" to progress.level,
        "Experience" to progress.experience,
    )
    BloomPage(title = "Stats", onBack = onBack) {
        GlassCard(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                // chunked(2) turns the eight entries into four rows of two; with an odd count the
                // last row would hold one stat, and weight(1f) would stretch it across the full
                // width.
                stats.chunked(2).forEach { pair ->
                    Row(Modifier.fillMaxWidth()) {
                        pair.forEach { (label, value) ->
                            MiniStat(label, value.toString(), Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}

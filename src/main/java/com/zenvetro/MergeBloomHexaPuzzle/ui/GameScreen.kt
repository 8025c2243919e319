/*
 * Draws a running game from the snapshot held by a MergeGame: a header, a stats card, the hex
 * board and a row of hint and booster buttons. Every tap goes out through a callback, and the
 * screen never changes game state itself, so the caller applies the move and recomposes with a new
 * snapshot. The tutorial overlay shows while progress.hasSeenTutorial is false, and TutorialCard
 * keeps its own step index until it calls onDismissTutorial. A run that becomes completed triggers
 * onGameEnded through a keyed effect.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvetro.MergeBloomHexaPuzzle.R
import com.zenvetro.MergeBloomHexaPuzzle.model.BloomCell
import com.zenvetro.MergeBloomHexaPuzzle.model.GameMode
import com.zenvetro.MergeBloomHexaPuzzle.model.GameSnapshot
import com.zenvetro.MergeBloomHexaPuzzle.model.MergeGame
import com.zenvetro.MergeBloomHexaPuzzle.model.PlayerProgress

@Composable
fun GameScreen(
    state: MergeGame,
    progress: PlayerProgress,
    onHome: () -> Unit,
    onSelectTile: (BloomCell) -> Unit,
    onHint: () -> Unit,
    onGameEnded: () -> Unit,
    onBooster: (BoosterType) -> Unit,
    onSettings: () -> Unit,
    onDismissTutorial: () -> Unit,
) {
    val snapshot = state.state
    // The effect is keyed on completed, so it runs again only when that flag changes and fires
    // onGameEnded once per finished run, not on every recomposition; a snapshot that is already
    // completed on first composition also triggers it.
    LaunchedEffect(snapshot.completed) { if (snapshot.completed) onGameEnded() }
    BloomPage(
        title = null,
        onBack = null,
        overlay = {
            if (!progress.hasSeenTutorial) TutorialCard(onDismissTutorial, Modifier.align(Alignment.BottomCenter))
        },
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            BloomTextButton("Home", onClick = onHome)
            // Daily runs show no level number; any other mode shows "Level n" from the snapshot.
            Text(
                if (snapshot.mode == GameMode.Daily) "Daily" else "Level ${snapshot.level}",
                Modifier.weight(1f),
                color = BloomColors.textPrimary,
                style = BloomTypography.title,
                textAlign = TextAlign.Center,
            )
            BloomTextButton("Settings", onClick = onSettings)
        }
        GlassCard(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    MiniStat("Goal", snapshot.target.toString(), centered = true)
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("Up next", color = BloomColors.textSecondary, fontSize = 11.sp)
                        NumberOrb(snapshot.nextValue, size = 38.dp)
                    }
                    MiniStat("Moves", snapshot.moves.toString(), centered = true)
                }
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                    MiniStat("Score", snapshot.score.toString(), centered = true)
                    MiniStat("Best", snapshot.best.toString(), centered = true)
                }
            }
        }
        HexBoard(snapshot, onSelectTile)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // With no hints in stock the detail line shows the ad offer instead of a count, but
            // onHint is called either way, so the caller decides between using stock and offering
            // an ad.
            ToolButton(
                "Hint",
                if (progress.hints > 0) progress.hints.toString() else "Watch ad: ${RewardedOffer.Hint.rewardText}",
                null,
                Modifier.weight(1f),
                onHint,
            )
            // One button is made for each BoosterType in declaration order. Each of the three
            // exhaustive whens maps the type to its stock, its label and its icon, so a new type
            // needs a branch in all three.
            BoosterType.values().forEach { type ->
                val stock = when (type) {
                    BoosterType.Blossom -> progress.blossomBoosters
                    BoosterType.Swirl -> progress.swirlBoosters
                    BoosterType.Burst -> progress.burstBoosters
                    BoosterType.ExtraMoves -> progress.moveBoosters
                }
                ToolButton(
                    when (type) {
                        BoosterType.Blossom -> "Bloom"
                        BoosterType.Swirl -> "Swirl"
                        BoosterType.Burst -> "Burst"
                        BoosterType.ExtraMoves -> "+5 Moves"
                    },
                    if (stock > 0) stock.toString() else "Watch ad: ${RewardedOffer.valueOf(type.name).rewardText}",
                    when (type) {
                        BoosterType.Blossom -> R.drawable.mb_booster_blossom
                        BoosterType.Swirl -> R.drawable.mb_booster_swirl
                        BoosterType.Burst -> R.drawable.mb_booster_burst
                        BoosterType.ExtraMoves -> R.drawable.mb_booster_plus5
                    },
                    Modifier.weight(1f),
                ) { onBooster(type) }
            }
        }
    }
}

@Composable
private fun HexBoard(snapshot: GameSnapshot, onSelectTile: (BloomCell) -> Unit) {
    // Cells are 50 dp wide on a 54 dp step, which leaves a 4 dp gap between neighbours.
    val step = 54.dp
    // Axial q, r to a centred offset: each row shifts half a cell, rows sit 0.87 of a step apart.
    Box(Modifier.size(270.dp, 240.dp), contentAlignment = Alignment.Center) {
        // Every cell is drawn whether or not it holds a value, so empty cells stay tappable.
        MergeGame.allCells.forEach { cell ->
            val value = snapshot.board[cell]
            // The hint gets a gold ring and the last placed cell a mint one.
            val ring = when (cell) {
                // The when takes the first branch that matches, so a cell that is both the hint
                // and the last placed cell gets the gold ring.
                snapshot.hintCell -> BloomColors.gold
                snapshot.lastCell -> BloomColors.mint
                else -> null
            }
            // Offsets are measured from the box centre because of contentAlignment. For example, q
            // = 1, r = 2 gives x = 54 × (1 + 1) = 108 dp and y = 54 × 1.74 ≈ 94 dp, and q = 0, r =
            // -1 gives x = -27 dp and y ≈ -47 dp. The float division keeps the half shift on odd
            // rows.
            Box(
                Modifier
                    .offset(x = step * (cell.q + cell.r / 2f), y = step * (0.87f * cell.r))
                    .size(50.dp)
                    .clip(CircleShape)
                    .background(BloomColors.surfaceRaised.copy(alpha = 0.8f))
                    .border(
                        if (ring != null) 3.dp else 1.dp,
                        ring ?: BloomColors.stroke,
                        CircleShape,
                    )
                    .clickable { onSelectTile(cell) }
                    .semantics { contentDescription = "Cell ${cell.q},${cell.r}" },
                contentAlignment = Alignment.Center,
            ) {
                if (value != null) NumberOrb(value, size = 42.dp)
            }
        }
    }
}

@Composable
private fun ToolButton(
    label: String,
    detail: String,
    iconRes: Int?,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    GlassCard(modifier, RoundedCornerShape(16.dp), onClick) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp, horizontal = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Callers that pass a null icon, such as the Hint button, get the leaf glyph instead.
            if (iconRes != null) {
                Image(painterResource(iconRes), null, Modifier.size(26.dp))
            } else {
                LeafGlyph(Modifier.size(26.dp))
            }
            Text(label, color = BloomColors.textPrimary, fontSize = 11.sp, textAlign = TextAlign.Center)
            Text(detail, color = BloomColors.textSecondary, fontSize = 9.sp, textAlign = TextAlign.Center)
        }
    }
}

@Composable
private fun TutorialCard(onDismiss: () -> Unit, modifier: Modifier) {
    val steps = TutorialStep.values()
    // The step index lives only in this composition, so leaving the screen before finishing starts
    // again at the first tip; keeping the tutorial from showing again is left to
    // onDismissTutorial.
    var index by remember { mutableStateOf(0) }
    val last = index == steps.lastIndex
    GlassCard(
        modifier
            .safeDrawingPadding()
            .padding(18.dp)
            .fillMaxWidth(),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            SectionLabel("Tip ${index + 1} of ${steps.size}")
            Text(steps[index].message, color = BloomColors.textPrimary, style = BloomTypography.body)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Skip dismisses from any step, exactly as finishing the last tip does.
                BloomTextButton("Skip", Modifier.weight(1f), onDismiss)
                BloomTextButton(if (last) "Got it" else "Next", Modifier.weight(1f)) {
                    // The index never goes past lastIndex, because the last step calls onDismiss
                    // instead of incrementing. With three steps, taps on Next take the index from
                    // 0 to 1 to 2, and the next tap dismisses.
                    if (last) onDismiss() else index++
                }
            }
        }
    }
}

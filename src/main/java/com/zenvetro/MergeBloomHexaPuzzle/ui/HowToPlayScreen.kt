/*
 * Static help page that shows one card per rule, each with a short heading and its explanation, in
 * list order.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Pairs of heading and text; their order here is the order shown on screen.
 */
private val howToPlayRules = listOf(
    "Place" to "Tap an empty cell to place the next value there. Each placement uses one move.",
    "Merge" to "When two or more equal tiles connect, they merge into the placed tile and its value doubles. " +
        "The chain goes on while the new value matches its neighbours.",
    "Goal" to "Reach the goal value before the moves run out or the board fills up.",
    "Hint" to "The hint marks the empty cell touching the most tiles equal to the next value.",
    "Bloom" to "Doubles the smallest tile.",
    "Swirl" to "Shuffles the tiles on the board.",
    "Burst" to "Clears the three smallest tiles.",
    "+5 Moves" to "Adds five moves. On a full board it also clears the three smallest tiles.",
)

@Composable
fun HowToPlayScreen(
    onBack: () -> Unit,
) {
    BloomPage(title = "How to play", onBack = onBack) {
        // Each pair is destructured into its heading and body, and SectionLabel renders the
        // heading, which tests look for in upper case, such as "PLACE".
        howToPlayRules.forEach { (name, text) ->
            GlassCard(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    SectionLabel(name)
                    Text(text, color = BloomColors.textPrimary, style = BloomTypography.body)
                }
            }
        }
    }
}

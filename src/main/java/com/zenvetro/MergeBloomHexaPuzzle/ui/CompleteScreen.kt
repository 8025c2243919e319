/*
 * Draws the end-of-run results screen for a game snapshot, and chooses a win or loss layout from
 * snapshot.failed. CompleteScreen stacks one full-screen column from top to bottom: a home button,
 * a title, a drawn bloom medallion showing the board's highest value, three stars, a stats card,
 * reward and theme cards, a rewarded-ad panel shown only on a loss, and a continue button. The
 * private composables below draw each piece. The screen holds no state: its three callbacks go
 * straight to click handlers, so navigation, reviving and rewards are handled by the caller.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvetro.MergeBloomHexaPuzzle.R
import com.zenvetro.MergeBloomHexaPuzzle.model.GameMode
import com.zenvetro.MergeBloomHexaPuzzle.model.GameSnapshot
import com.zenvetro.MergeBloomHexaPuzzle.model.RewardSummary
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Every win/loss branch keys off won, which is true whenever the snapshot is not marked failed.
 * The game mode only changes the title and the bottom button's label. onHome backs the corner
 * button, onContinue the bottom button, and onRevive the button in the ad panel, which exists only
 * on a loss.
 */
@Composable
fun CompleteScreen(
    snapshot: GameSnapshot,
    reward: RewardSummary,
    onContinue: () -> Unit,
    onRevive: () -> Unit,
    onHome: () -> Unit,
) {
    val won = !snapshot.failed
    BloomBackground {
        // The decorative sheet is drawn first inside the background, so the column drawn after it
        // sits on top. At 0.22 alpha it only tints the screen, and it appears only on a win.
        if (won) {
            Image(
                painter = painterResource(R.drawable.mb_decorative_sheet),
                contentDescription = null,
                contentScale = ContentScale.Fit,
                alpha = 0.22f,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 38.dp),
            )
        }
        // safeDrawingPadding keeps the top and bottom buttons clear of system bars and cutouts
        // before the extra 18/8 dp inset is added.
        Column(
            Modifier
                .fillMaxSize()
                .safeDrawingPadding()
                .padding(horizontal = 18.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                Box(
                    Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(BloomColors.surfaceRaised.copy(alpha = .72f))
                        .border(1.dp, Color.White.copy(alpha = .10f), CircleShape)
                        .clickable(onClick = onHome),
                    contentAlignment = Alignment.Center,
                ) { Text("⌂", color = BloomColors.textPrimary, fontSize = 20.sp) }
            }
            // Only a win looks at the mode; any loss reads "Garden Resting", Daily or not.
            val title = if (won) {
                if (snapshot.mode == GameMode.Daily) "Daily Complete!" else "Level Complete!"
            } else {
                "Garden Resting"
            }
            Text(
                title,
                style = BloomTypography.headline,
                color = BloomColors.textPrimary,
                textAlign = TextAlign.Center,
            )
            Text(
                if (won) "You're blooming beautifully!" else "A new attempt can still blossom.",
                color = if (won) BloomColors.goldSoft else BloomColors.coral,
                fontFamily = bloomSerif,
                fontSize = 16.sp,
            )
            Spacer(Modifier.height(8.dp))

            // The medallion shows the largest of the board's values. For values 2, 8 and 4 it
            // shows 8. maxOrNull gives null for an empty board, and 2 is shown then.
            MilestoneBloom(snapshot.board.values.maxOrNull() ?: 2, won)

            Spacer(Modifier.height(2.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(18.dp)) {
                // A win fills all three stars, while a loss fills only index 0, so a failed run
                // still shows one lit star.
                repeat(3) { index -> StarGlyph(Modifier.size(43.dp), filled = won || index == 0) }
            }

            // The weighted spacers share out whatever height the fixed-size content leaves, in
            // proportion to their weights: 0.5 here, 0.5 below, 0.25 and 0.5 for the optional
            // blocks, and 1 above the button. The conditional ones join the split only when their
            // block is shown, so the gaps differ between the win and loss layouts.
            Spacer(Modifier.weight(.5f))
            GlassCard(Modifier.fillMaxWidth()) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = 13.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                ) {
                    // %,d inserts grouping separators for the default locale, so 1234567 becomes
                    // "1,234,567" in an English locale.
                    ResultStat(
                        label = "Score",
                        value = "%,d".format(snapshot.score),
                        symbol = "♦",
                    )
                    ResultDivider()
                    ResultStat(
                        label = "Merges",
                        value = snapshot.mergesMade.toString(),
                        symbol = "✿",
                    )
                    ResultDivider()
                    ResultStat(
                        label = "Goal",
                        value = snapshot.target.toString(),
                        symbol = "★",
                    )
                }
            }

            Spacer(Modifier.weight(.5f))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Weights 1.08 and 0.92 split the width left after the 10 dp gap at 54% and 46%.
                // For 300 dp of free width that gives 162 dp and 138 dp, so the rewards card gets
                // a little more room.
                RewardsCard(reward, Modifier.weight(1.08f))
                ThemeUnlockedCard(reward.newThemeUnlocked, Modifier.weight(.92f))
            }

            // This note depends only on the summary's flag; the screen does not check the mode
            // here.
            if (reward.alreadyClaimedDaily) {
                Spacer(Modifier.weight(.25f))
                Text(
                    "The main daily reward was already claimed; this run still earned a replay bonus.",
                    color = BloomColors.textSecondary,
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center,
                )
            }

            // The ad panel is built only on a loss. Its button just calls onRevive, and the +3
            // moves named in its text are not granted in this screen.
            if (!won) {
                Spacer(Modifier.weight(.5f))
                GlassCard(Modifier.fillMaxWidth(), RoundedCornerShape(20.dp)) {
                    Row(
                        Modifier.fillMaxWidth().padding(12.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            Modifier
                                .size(42.dp)
                                .clip(CircleShape)
                                .background(BloomColors.gold.copy(alpha = .12f)),
                            contentAlignment = Alignment.Center,
                        ) { Text("▶", color = BloomColors.goldSoft, fontSize = 19.sp) }
                        Spacer(Modifier.width(10.dp))
                        Column(Modifier.weight(1f)) {
                            Text(
                                "Watch ad for bonus moves",
                                color = BloomColors.textPrimary,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                            Text(
                                "Finish a rewarded ad to receive +3 moves",
                                color = BloomColors.textSecondary,
                                fontSize = 10.sp,
                            )
                        }
                        Row(
                            Modifier
                                .clip(RoundedCornerShape(15.dp))
                                .background(
                                    Brush.horizontalGradient(
                                        listOf(BloomColors.purple, BloomColors.lavenderDark),
                                    ),
                                )
                                .border(
                                    1.dp,
                                    Color.White.copy(alpha = .14f),
                                    RoundedCornerShape(15.dp),
                                )
                                .clickable(onClick = onRevive)
                                .padding(horizontal = 12.dp, vertical = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                "Watch • +3",
                                color = Color.White,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }
            }

            Spacer(Modifier.weight(1f))
            // In Daily mode the label is always "Back to Daily", whether the run was won or lost.
            // Otherwise a win reads "Next Level" and a loss "Retry Level". All three labels call
            // the same onContinue.
            GradientButton(
                if (snapshot.mode == GameMode.Daily) "Back to Daily" else if (won) "Next Level" else "Retry Level",
                Modifier.fillMaxWidth(),
                "→",
                onContinue,
            )
            Spacer(Modifier.height(10.dp))
        }
    }
}

/**
 * Draws a medallion in a 166 dp square: a soft halo, twelve petals, a centre disc and a ring of
 * sparkles, with the value laid over them. won only swaps the gold palette for the coral/rose one;
 * the shapes are the same in both cases.
 */
@Composable
private fun MilestoneBloom(value: Int, won: Boolean) {
    Box(Modifier.size(166.dp), contentAlignment = Alignment.Center) {
        Canvas(Modifier.fillMaxSize()) {
            // Every shape is placed from this centre using fractions of the canvas size, so the
            // drawing scales with the box.
            val c = Offset(size.width / 2f, size.height / 2f)
            val ringColor = if (won) BloomColors.gold else BloomColors.coral
            // The halo's radius is 0.52 of the smaller side, about 86 dp against the box's 83 dp
            // half-width, so it reaches slightly past the edge midpoints before fading to
            // transparent.
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(ringColor.copy(alpha = .45f), Color.Transparent),
                    c,
                    size.minDimension * .52f,
                ),
                radius = size.minDimension * .52f,
                center = c,
            )
            // Each petal is built pointing straight up, then rotated about the centre by i * 30
            // degrees. Twelve steps of 30 degrees cover the full circle.
            repeat(12) { i ->
                withTransform({ rotate(i * 30f, c) }) {
                    // The petal is a closed teardrop. It starts at its outer tip, 0.40 of the
                    // height above centre. One cubic bulges right to 0.14 of the width and ends
                    // 0.08 above centre, and a mirrored cubic returns up the left side to the tip.
                    val p = Path().apply {
                        moveTo(c.x, c.y - size.height * .40f)
                        cubicTo(
                            c.x + size.width * .14f,
                            c.y - size.height * .28f,
                            c.x + size.width * .12f,
                            c.y - size.height * .10f,
                            c.x,
                            c.y - size.height * .08f,
                        )
                        cubicTo(
                            c.x - size.width * .12f,
                            c.y - size.height * .10f,
                            c.x - size.width * .14f,
                            c.y - size.height * .28f,
                            c.x,
                            c.y - size.height * .40f,
                        )
                        close()
                    }
                    drawPath(
                        p,
                        Brush.linearGradient(
                            if (won) listOf(BloomColors.goldSoft, BloomColors.gold.copy(.62f))
                            else listOf(BloomColors.coral, BloomColors.rose.copy(.62f)),
                        ),
                    )
                }
            }
            // This disc is drawn after the petals, and its radius of 0.25 covers their inner ends,
            // which stop only 0.08 of the height from the centre.
            drawCircle(
                brush = Brush.radialGradient(
                    if (won) listOf(BloomColors.goldSoft, Color(0xFFB66C22)) else listOf(BloomColors.coral, BloomColors.rose),
                ),
                radius = size.minDimension * .25f,
                center = c,
            )
            // 14 sparkles spaced evenly around the bloom
            repeat(14) { i ->
                val a = i * (2 * PI / 14)
                // The i % 3 term places the sparkles on three radii, 0.38, 0.415 and 0.45 of the
                // smaller side, in turn. This staggers them instead of lining them up on a single
                // circle.
                val r = size.minDimension * (.38f + (i % 3) * .035f)
                // Colour alternates between even and odd i. Every third sparkle (i = 0, 3, 6, 9,
                // 12) is the larger dot. These radii are plain pixels, not dp, so the dots do not
                // grow with screen density.
                drawCircle(
                    color = if (i % 2 == 0) BloomColors.goldSoft else BloomColors.coral,
                    radius = if (i % 3 == 0) 2.5f else 1.4f,
                    center = Offset(
                        c.x + cos(a).toFloat() * r,
                        c.y + sin(a).toFloat() * r,
                    ),
                )
            }
        }
        // The number is a Text placed in the Box, so layout centres it over the canvas rather than
        // painting it into the drawing.
        Text(
            value.toString(),
            color = Color.White,
            fontFamily = bloomSerif,
            fontSize = 48.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Draws a five-pointed star as a ten-vertex polygon. filled chooses between a bright gold gradient
 * and a dim one; the outline is the same either way.
 */
@Composable
private fun StarGlyph(modifier: Modifier = Modifier, filled: Boolean) {
    Canvas(modifier) {
        val c = Offset(size.width / 2f, size.height / 2f)
        // Inner vertices sit at 0.46 of the outer radius. At the 43 dp size used above, the outer
        // radius is about 19.8 dp and the inner about 9.1 dp.
        val outer = size.minDimension * .46f
        val inner = outer * .46f
        val p = Path()
        repeat(10) { i ->
            val r = if (i % 2 == 0) outer else inner
            // Angles start at -π/2, which points up because screen y grows downward, and step by
            // π/5 (36 degrees). Even i therefore land on the five outer tips and odd i on the
            // notches between them.
            val a = -PI / 2.0 + i * PI / 5.0
            val pt = Offset(c.x + cos(a).toFloat() * r, c.y + sin(a).toFloat() * r)
            // The first vertex starts the path, and the close() below joins the tenth vertex back
            // to it.
            if (i == 0) p.moveTo(pt.x, pt.y) else p.lineTo(pt.x, pt.y)
        }
        p.close()
        val brush = if (filled) {
            // The gradient's centre sits up and to the left of the star's centre, so it reads as a
            // highlight.
            Brush.radialGradient(
                listOf(Color.White, BloomColors.goldSoft, BloomColors.gold),
                Offset(size.width * .42f, size.height * .35f),
                size.minDimension * .55f,
            )
        } else {
            // The gradient radius is the full smaller side, while the star reaches only 0.46 of
            // it, so the star shows only the inner part of this gradient.
            Brush.radialGradient(
                listOf(Color.White.copy(alpha = .20f), BloomColors.surfaceRaised),
                c,
                size.minDimension,
            )
        }
        drawPath(p, brush)
    }
}

/**
 * One stat column: the symbol and label sit on a small row, with the value in larger serif text
 * below. The value is shown exactly as the caller formatted it.
 */
@Composable
private fun ResultStat(label: String, value: String, symbol: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(symbol, color = BloomColors.coral, fontSize = 12.sp)
            Spacer(Modifier.width(4.dp))
            Text(label, color = BloomColors.textSecondary, fontSize = 10.sp)
        }
        Text(
            value,
            color = BloomColors.textPrimary,
            fontFamily = bloomSerif,
            fontSize = 19.sp,
        )
    }
}

@Composable
private fun ResultDivider() {
    // A faint 1 dp by 42 dp line placed between neighbouring stats.
    Box(
        Modifier
            .width(1.dp)
            .height(42.dp)
            .background(Color.White.copy(alpha = .09f)),
    )
}

/**
 * Shows only the reward kinds whose count is above zero, so the row holds between zero and five
 * items spread with SpaceAround, and is empty when every count is zero. The XP line is always
 * shown, even as +0 XP. The fixed 116 dp height matches ThemeUnlockedCard, so the two cards line
 * up side by side.
 */
@Composable
private fun RewardsCard(reward: RewardSummary, modifier: Modifier = Modifier) {
    GlassCard(modifier.height(116.dp), RoundedCornerShape(18.dp)) {
        Column(Modifier.padding(12.dp)) {
            Text("Rewards", color = BloomColors.goldSoft, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(13.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
                // Hints are shown with the daily icon drawable.
                if (reward.hints > 0) RewardItem(R.drawable.mb_icon_daily, reward.hints.toString())
                if (reward.blossomBoosters > 0) {
                    RewardItem(R.drawable.mb_booster_blossom, reward.blossomBoosters.toString())
                }
                if (reward.swirlBoosters > 0) {
                    RewardItem(R.drawable.mb_booster_swirl, reward.swirlBoosters.toString())
                }
                if (reward.burstBoosters > 0) {
                    RewardItem(R.drawable.mb_booster_burst, reward.burstBoosters.toString())
                }
                if (reward.moveBoosters > 0) {
                    RewardItem(R.drawable.mb_booster_plus5, reward.moveBoosters.toString())
                }
            }
            Spacer(Modifier.height(3.dp))
            Text(
                "+${reward.experience} XP",
                color = BloomColors.textSecondary,
                fontSize = 8.sp,
            )
        }
    }
}

@Composable
private fun RewardItem(iconRes: Int, amount: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painterResource(iconRes),
            "Reward",
            modifier = Modifier.size(28.dp),
        )
        Spacer(Modifier.height(2.dp))
        Text(
            amount,
            color = BloomColors.textPrimary,
            fontSize = 10.sp,
        )
    }
}

/**
 * Always shows the Lavender Dusk art. unlocked only raises the image alpha from 0.45 to 0.95,
 * swaps the heading and adds the check badge. Box children draw in order: the image first, then
 * the gradient, then the text, then the badge.
 */
@Composable
private fun ThemeUnlockedCard(unlocked: Boolean, modifier: Modifier = Modifier) {
    GlassCard(modifier.height(116.dp), RoundedCornerShape(18.dp)) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The 48 dp start padding leaves the left side free for text. Because clip comes after
            // padding, it rounds the image's own corners.
            Image(
                painterResource(R.drawable.mb_theme_lavender_dusk),
                "Lavender Dusk theme",
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 48.dp)
                    .clip(RoundedCornerShape(18.dp)),
                contentScale = ContentScale.Crop,
                alpha = if (unlocked) .95f else .45f,
            )
            // Fades from nearly opaque surface colour on the left to transparent on the right, so
            // the heading stays readable over the image.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                BloomColors.surface.copy(alpha = .96f),
                                BloomColors.surface.copy(alpha = .72f),
                                Color.Transparent,
                            ),
                        ),
                    ),
            )
            Column(Modifier.padding(12.dp)) {
                Text(
                    if (unlocked) "New Theme\nUnlocked!" else "Theme\nProgress",
                    color = BloomColors.textPrimary,
                    fontSize = 11.sp,
                    lineHeight = 13.sp,
                )
                // The weighted spacer takes the Column's leftover height and pushes the theme name
                // down to the bottom of the card.
                Spacer(Modifier.weight(1f))
                Text("Lavender Dusk", color = BloomColors.lavender, fontSize = 9.sp)
            }
            if (unlocked) {
                // The mint check badge sits in the bottom-end corner, 8 dp in, and appears only
                // when the theme is unlocked.
                Box(
                    Modifier
                        .align(Alignment.BottomEnd)
                        .padding(8.dp)
                        .size(18.dp)
                        .clip(CircleShape)
                        .background(BloomColors.mint),
                    contentAlignment = Alignment.Center,
                ) { Text("✓", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold) }
            }
        }
    }
}

/*
 * Shared Compose building blocks for the game's screens: a themed backdrop, frosted cards, a
 * gradient button, the logo, numbered orbs, labels, stats, a progress bar and two drawn glyphs.
 * Colors come from BloomColors and BloomTypography, and BloomBackground also uses the accent that
 * bloomThemeAccent returns for the theme in LocalBloomThemeId. Canvas drawing places shapes at
 * fractions of width and height, so each drawing scales with the size the caller gives. Components
 * that take an optional onClick become clickable only when one is passed.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvetro.MergeBloomHexaPuzzle.R

/**
 * Default shape for GlassCard, shared so cards keep the same corner radius unless a caller passes
 * another shape.
 */
private val CardShape = RoundedCornerShape(22.dp)

/**
 * Fills all available space and paints an ink-to-accent-to-ink vertical gradient. It then draws
 * glows, dots and a curve, and places content last, so the decorations always sit underneath it,
 * starting at the top-left.
 */
@Composable
fun BloomBackground(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    val accent = bloomThemeAccent(LocalBloomThemeId.current)
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(BloomColors.ink, accent.backgroundMiddle, BloomColors.ink)
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // w and h are in pixels, so every position follows the screen size; on a 1080 px wide
        // screen the first glow is centred at x 151.2 with radius 540.
        Canvas(Modifier.fillMaxSize()) {
            val w = size.width
            val h = size.height
            // The gradient radius equals the circle radius, so the glow fades to transparent right
            // at the circle's edge and shows no hard rim.
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(accent.topGlow.copy(alpha = 0.16f), Color.Transparent),
                    center = Offset(w * 0.14f, h * 0.13f),
                    radius = w * 0.5f
                ),
                radius = w * 0.5f,
                center = Offset(w * 0.14f, h * 0.13f)
            )
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(accent.bottomGlow.copy(alpha = 0.13f), Color.Transparent),
                    center = Offset(w * 0.86f, h * 0.72f),
                    radius = w * 0.58f
                ),
                radius = w * 0.58f,
                center = Offset(w * 0.86f, h * 0.72f)
            )
            // Small decorative dots at relative positions, cycling through the palette
            listOf(
                0.09f to 0.18f,
                0.18f to 0.09f,
                0.80f to 0.13f,
                0.91f to 0.24f,
                0.13f to 0.65f,
                0.83f to 0.58f,
                0.20f to 0.84f,
                0.73f to 0.91f,
                0.94f to 0.80f
            ).forEachIndexed { i, (x, y) ->
                val color = when (i % 4) {
                    // With nine dots, i % 4 gives gold to indices 0, 4 and 8, coral to 1 and 5,
                    // mint to 2 and 6, and lavender to 3 and 7.
                    0 -> BloomColors.gold
                    1 -> BloomColors.coral
                    2 -> BloomColors.mint
                    else -> BloomColors.lavender
                }.copy(alpha = 0.40f)
                // Indices 0, 3 and 6 get the larger radius. These radii are raw pixels, not dp, so
                // the dots look smaller on denser screens.
                drawCircle(color, radius = if (i % 3 == 0) 3.5f else 2.2f, center = Offset(x * w, y * h))
            }
            val path = Path().apply {
                // Starting 5% left of the edge makes the stroke enter from off-screen, so its
                // starting end is never visible.
                moveTo(-w * 0.05f, h * 0.88f)
                cubicTo(w * 0.16f, h * 0.73f, w * 0.22f, h * 0.97f, w * 0.43f, h * 0.88f)
            }
            drawPath(path, BloomColors.coral.copy(alpha = 0.14f), style = Stroke(width = 2f))
        }
        content()
    }
}

/**
 * Modifier order matters here. The shadow comes before clip, so it is drawn outside the rounded
 * shape. Clip comes before background, border and clickable, so the gradient, outline and touch
 * ripple all follow the corners.
 */
@Composable
fun GlassCard(
    modifier: Modifier = Modifier,
    shape: RoundedCornerShape = CardShape,
    onClick: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit
) {
    Box(
        modifier = modifier
            .shadow(
                elevation = 8.dp,
                shape = shape,
                ambientColor = Color.Black.copy(alpha = 0.20f)
            )
            .clip(shape)
            .background(
                Brush.verticalGradient(
                    listOf(
                        BloomColors.surfaceRaised.copy(alpha = 0.92f),
                        BloomColors.surface.copy(alpha = 0.92f)
                    )
                )
            )
            .border(width = 1.dp, color = Color.White.copy(alpha = 0.12f), shape = shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        content = content
    )
}

/**
 * clickable is applied before padding, so taps on the padded area also trigger onClick.
 */
@Composable
fun GradientButton(
    text: String,
    modifier: Modifier = Modifier,
    trailing: String? = null,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .shadow(
                elevation = 18.dp,
                shape = RoundedCornerShape(26.dp),
                ambientColor = BloomColors.rose.copy(alpha = 0.55f)
            )
            .clip(RoundedCornerShape(26.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(BloomColors.coral, Color(0xFFFF927B), BloomColors.rose)
                )
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp, vertical = 17.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = Color.White,
            textAlign = TextAlign.Center,
            style = BloomTypography.title
        )
        if (trailing != null) {
            // The weighted spacer takes the leftover width, so the label moves to the start and
            // trailing to the end. Without trailing, both stay centred by Arrangement.Center.
            Spacer(Modifier.weight(1f))
            Text(trailing, color = BloomColors.cream, fontSize = 24.sp)
        }
    }
}

/**
 * compact shrinks everything together: a 52 vs 76 dp mark, a 4 vs 10 dp gap, and headline vs
 * display type. With showName false, only the mark is shown.
 */
@Composable
fun BloomLogo(
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    showName: Boolean = true
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BloomMark(size = if (compact) 52.dp else 76.dp)
        if (showName) {
            Spacer(Modifier.height(if (compact) 4.dp else 10.dp))
            Text(
                "Merge",
                color = BloomColors.textPrimary,
                textAlign = TextAlign.Center,
                style = if (compact) BloomTypography.headline else BloomTypography.display
            )
            Text(
                "Bloom",
                color = BloomColors.coral,
                textAlign = TextAlign.Center,
                style = if (compact) BloomTypography.headline else BloomTypography.display
            )
        }
    }
}

/**
 * The optional glow Canvas is drawn before the Image in the same Box, so the glow sits behind the
 * logo.
 */
@Composable
fun BloomMark(
    size: Dp,
    modifier: Modifier = Modifier,
    glow: Boolean = false
) {
    Box(
        modifier = modifier.size(size),
        contentAlignment = Alignment.Center
    ) {
        if (glow) {
            Canvas(Modifier.fillMaxSize()) {
                // this.size is the DrawScope size in pixels; the bare name size would refer to the
                // Dp parameter, which shadows it here.
                val center = Offset(this.size.width / 2f, this.size.height / 2f)
                // 0.72 of the smaller side is larger than half the box; a 76 dp mark gets a glow
                // radius of about 54.7 dp against a 38 dp half-width.
                val radius = this.size.minDimension * 0.72f
                drawCircle(
                    brush = Brush.radialGradient(listOf(BloomColors.gold.copy(alpha = 0.42f), Color.Transparent), center = center, radius = radius),
                    radius = radius,
                    center = center
                )
            }
        }
        Image(
            painter = painterResource(id = R.drawable.mb_blossom_logo),
            contentDescription = "Merge Bloom logo",
            modifier = Modifier.size(size)
        )
    }
}

/**
 * The default color is computed from value at each call, so it matches the number unless a caller
 * overrides it.
 */
@Composable
fun NumberOrb(
    value: Int,
    modifier: Modifier = Modifier,
    color: Color = colorForValue(value),
    size: Dp = 54.dp,
    onClick: (() -> Unit)? = null
) {
    Box(
        modifier = modifier
            .size(size)
            .shadow(
                elevation = 12.dp,
                shape = CircleShape,
                ambientColor = color.copy(alpha = 0.45f)
            )
            .clip(CircleShape)
            .background(
                Brush.radialGradient(
                    listOf(Color.White.copy(alpha = 0.28f), color, color.copy(alpha = 0.70f)),
                    center = Offset.Unspecified
                )
            )
            .border(1.dp, Color.White.copy(alpha = 0.22f), CircleShape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        contentAlignment = Alignment.Center
    ) {
        // Value 2 uses cream by default, so it gets dark text for contrast; every other value uses
        // white text.
        Text(
            text = value.toString(),
            color = if (value == 2) Color(0xFF342A22) else Color.White,
            fontSize = (size.value * 0.42f).sp,
            fontWeight = FontWeight.Medium,
            fontFamily = bloomSerif
        )
    }
}

/**
 * 4 and 8 share mint. Any value not listed, such as 0, negatives, non-powers of two or 128 and up,
 * falls through to rose.
 */
fun colorForValue(value: Int): Color = when (value) {
    2 -> BloomColors.cream
    4, 8 -> BloomColors.mint
    16 -> BloomColors.coral
    32 -> BloomColors.lavender
    64 -> BloomColors.gold
    else -> BloomColors.rose
}

@Composable
fun SectionLabel(text: String, modifier: Modifier = Modifier) {
    // Kotlin's uppercase() ignores the device locale, so labels change case the same way on every
    // device.
    Text(
        text = text.uppercase(),
        modifier = modifier,
        color = BloomColors.goldSoft.copy(alpha = 0.85f),
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 1.5.sp
    )
}

/**
 * A small secondary-colour label sits above a larger serif value; centered only changes their
 * horizontal alignment.
 */
@Composable
fun MiniStat(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    centered: Boolean = false
) {
    Column(
        modifier = modifier,
        horizontalAlignment = if (centered) Alignment.CenterHorizontally else Alignment.Start
    ) {
        Text(label, color = BloomColors.textSecondary, fontSize = 11.sp)
        Text(value, color = BloomColors.textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Medium, fontFamily = bloomSerif)
    }
}

/**
 * The track's width comes from the caller's modifier. The fill takes a fraction of it, so 0.5 on a
 * 200 dp track draws 100 dp.
 */
@Composable
fun ProgressPill(progress: Float, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .height(9.dp)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = 0.08f))
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(progress.coerceIn(0f, 1f))
                .height(9.dp)
                .clip(CircleShape)
                .background(Brush.horizontalGradient(listOf(BloomColors.rose, BloomColors.gold, BloomColors.mint)))
        )
    }
}

/**
 * Canvas has no size of its own, so the caller's modifier must give one or nothing is drawn. Two
 * curves run from the lower-left point out to an upper-right tip and back, forming a closed leaf,
 * and a faint diagonal line marks the vein.
 */
@Composable
fun LeafGlyph(modifier: Modifier = Modifier, color: Color = BloomColors.mint) {
    Canvas(modifier) {
        val w = size.width
        val h = size.height
        val path = Path().apply {
            moveTo(w * 0.14f, h * 0.78f)
            cubicTo(w * 0.18f, h * 0.22f, w * 0.78f, h * 0.10f, w * 0.86f, h * 0.18f)
            cubicTo(w * 0.82f, h * 0.72f, w * 0.36f, h * 0.92f, w * 0.14f, h * 0.78f)
            close()
        }
        drawPath(path, color)
        drawLine(
            color = Color.White.copy(alpha = 0.45f),
            start = Offset(w * 0.24f, h * 0.72f),
            end = Offset(w * 0.72f, h * 0.28f),
            strokeWidth = 1.7f,
            cap = StrokeCap.Round
        )
    }
}

/**
 * Each petal spans x 0.40–0.60 and y 0.08–0.50 of the box, so its base reaches the centre. Five
 * rotations in 72° steps (0 to 288°) spread the petals evenly around it.
 */
@Composable
fun FlowerGlyph(modifier: Modifier = Modifier, color: Color = BloomColors.coral) {
    Canvas(modifier) {
        val w = size.width
        val h = size.height
        val center = Offset(w / 2f, h / 2f)
        // Five petals rotated around the centre
        repeat(5) { i ->
            val angle = i * 72f
            // withTransform undoes the rotation after each petal, so each angle is absolute and
            // the rotations do not build on one another.
            withTransform({ rotate(angle, center) }) {
                drawOval(
                    color = color.copy(alpha = 0.90f),
                    topLeft = Offset(w * 0.40f, h * 0.08f),
                    size = Size(w * 0.20f, h * 0.42f)
                )
            }
        }
        // The centre dot is drawn last, so it covers the overlapping petal bases.
        drawCircle(BloomColors.goldSoft, radius = size.minDimension * 0.10f, center = center)
    }
}

/*
 * Shared page frame and buttons that every screen builds on. BloomPage lays a scrolling,
 * safe-area-padded column over the background, adds an optional Back row and title in that order,
 * and then draws the overlay last so it sits above the scrolled content. BloomTextButton puts a
 * centred label on a rounded glass card that handles the click.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The scrolling page every screen uses: an optional Back row, an optional title, then the content;
 * the overlay is drawn above it, outside the scroll.
 */
@Composable
internal fun BloomPage(
    title: String?,
    onBack: (() -> Unit)?,
    overlay: @Composable BoxScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    // overlay() is called after the column inside the same background, so it is drawn on top and
    // does not scroll with the content.
    BloomBackground {
        Column(
            Modifier
                .fillMaxSize()
                .safeDrawingPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 18.dp, vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The Back row comes first and the title second, so pages without onBack start at the
            // title, and pages with neither start at their content.
            if (onBack != null) BackRow(onBack)
            if (title != null) {
                Text(
                    title,
                    style = BloomTypography.headline,
                    color = BloomColors.textPrimary,
                    textAlign = TextAlign.Center,
                )
            }
            content()
        }
        overlay()
    }
}

@Composable
internal fun BackRow(onBack: () -> Unit) {
    // The full-width row keeps the Back button at the start edge while the column centres its
    // other children.
    Row(Modifier.fillMaxWidth()) {
        TextButton(onClick = onBack) {
            Text("Back", color = BloomColors.textPrimary, style = BloomTypography.label)
        }
    }
}

/**
 * A plain labelled button on a glass card, for everything that is not the main action.
 */
@Composable
internal fun BloomTextButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    GlassCard(modifier, RoundedCornerShape(18.dp), onClick) {
        // align(Alignment.Center) is only available in a BoxScope, so the label relies on
        // GlassCard giving its content that scope.
        Text(
            text,
            Modifier
                .align(Alignment.Center)
                .padding(horizontal = 8.dp, vertical = 14.dp),
            color = BloomColors.textPrimary,
            style = BloomTypography.label,
            textAlign = TextAlign.Center,
        )
    }
}

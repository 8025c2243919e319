/*
 * Lists every theme in bloomThemes with its name, description, required level and a status worked
 * out from PlayerProgress. Every card is clickable whatever its status, and onSelect receives the
 * theme, so handling a locked choice belongs to the caller.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zenvetro.MergeBloomHexaPuzzle.model.PlayerProgress

@Composable
fun ThemesScreen(
    progress: PlayerProgress,
    onBack: () -> Unit,
    onSelect: (ThemeOption) -> Unit,
) {
    BloomPage(title = "Themes", onBack = onBack) {
        bloomThemes.forEach { theme ->
            val status = when {
                progress.selectedTheme == theme.id -> "Selected"
                theme.id in progress.unlockedThemes -> "Unlocked"
                else -> "Locked"
            }
            // Locked themes are clickable as well; the tests expect a tap on one to bring up a
            // message about the level it needs.
            GlassCard(Modifier.fillMaxWidth(), onClick = { onSelect(theme) }) {
                Column(Modifier.padding(14.dp)) {
                    Text(theme.name, color = BloomColors.textPrimary, style = BloomTypography.title)
                    Text(theme.description, color = BloomColors.textSecondary, style = BloomTypography.body)
                    Text("Level ${theme.requiredLevel}", color = BloomColors.goldSoft, style = BloomTypography.label)
                    Text(
                        status,
                        color = if (status == "Locked") BloomColors.coral else BloomColors.mint,
                        style = BloomTypography.label,
                    )
                }
            }
        }
    }
}

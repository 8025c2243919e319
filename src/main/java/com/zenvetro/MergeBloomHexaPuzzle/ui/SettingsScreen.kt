/*
 * Settings page with three switch rows bound to the sound, music and haptics flags in
 * PlayerProgress, plus buttons for privacy choices, resetting progress and rating the app. Switch
 * values are read from progress and changes go out through callbacks, so a switch changes only
 * when the caller saves the new value and recomposes.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.zenvetro.MergeBloomHexaPuzzle.model.PlayerProgress

@Composable
fun SettingsScreen(
    progress: PlayerProgress,
    onBack: () -> Unit,
    onToggleHaptics: (Boolean) -> Unit,
    onToggleMusic: (Boolean) -> Unit,
    onToggleSound: (Boolean) -> Unit,
    onOpenPrivacyChoices: () -> Unit,
    onResetProgress: () -> Unit,
    onRateApp: () -> Unit,
) {
    BloomPage(title = "Settings", onBack = onBack) {
        GlassCard(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(vertical = 6.dp)) {
                // Each row shows the stored value and hands the requested new value to its
                // callback.
                SwitchRow("Sound", progress.soundEnabled, onToggleSound)
                SwitchRow("Music", progress.musicEnabled, onToggleMusic)
                SwitchRow("Haptics", progress.hapticsEnabled, onToggleHaptics)
            }
        }
        BloomTextButton("Privacy choices", Modifier.fillMaxWidth(), onOpenPrivacyChoices)
        // The reset button forwards straight away with no confirmation step on this screen.
        BloomTextButton("Reset progress", Modifier.fillMaxWidth(), onResetProgress)
        BloomTextButton("Rate app", Modifier.fillMaxWidth(), onRateApp)
    }
}

@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // toggleable sits on the whole row with Role.Switch, so a tap anywhere on the row flips the
    // value and the row reports itself as a switch to accessibility services.
    Row(
        Modifier
            .fillMaxWidth()
            .toggleable(value = checked, role = Role.Switch, onValueChange = onChange)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f), color = BloomColors.textPrimary, style = BloomTypography.body)
        // A null onCheckedChange leaves the Switch for display only, so the row is the single
        // click target and one tap never fires twice.
        Switch(checked = checked, onCheckedChange = null)
    }
}

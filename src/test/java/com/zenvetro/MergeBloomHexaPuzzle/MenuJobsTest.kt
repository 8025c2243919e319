/*
 * Drives five menu flows through the real MainActivity using the shared JobTest steps: each test
 * seeds saved progress, launches the app, taps visible texts and then checks both the screen and
 * the stored progress. Because `saved` builds a new ProgressStore and loads it on every read, each
 * assertion sees what the taps just before it persisted. Confirmation texts go through message(),
 * which taps them away so they cannot cover the next control a test presses.
 */
package com.zenvetro.MergeBloomHexaPuzzle

import android.os.Vibrator
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import com.zenvetro.MergeBloomHexaPuzzle.model.PlayerProgress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToneGenerator

/** Jobs 11 to 15: themes, stats, profile, settings and how to play. */
class MenuJobsTest : JobTest() {
    @Test
    fun job11ThemesUnlockAtTheirLevelSelectOrSayTheLevel() {
        // Level 3 is enough to unlock Lavender Dusk but not Golden Garden, which needs level 7.
        start(PlayerProgress(level = 3))
        tap("Themes")
        tap("Lavender Dusk")
        // The first tap on a theme that the level allows both unlocks it and selects it.
        message("Lavender Dusk unlocked and selected.")
        compose.onNodeWithText("Lavender Dusk").assert(hasText("Selected"))
        assertEquals("lavender", saved.selectedTheme)
        // Midnight Bloom was already unlocked, so this tap only selects it.
        tap("Midnight Bloom")
        message("Midnight Bloom selected.")
        tap("Golden Garden")
        shows("Reach Level 7 to unlock Golden Garden.")
        // The refused Golden Garden tap adds nothing: the set holds only the theme unlocked before
        // the test and Lavender.
        assertEquals(setOf("midnight", "lavender"), saved.unlockedThemes)
        assertEquals("midnight", saved.selectedTheme)
    }

    @Test
    fun job12StatsShowTheSavedCounters() {
        // Every counter has a different value, so a label that shows a neighbour's number fails.
        start(PlayerProgress(level = 6, experience = 890, bestScore = 1234, dailyBest = 345, gamesPlayed = 17, wins = 9, totalMerges = 56, streak = 4))
        tap("Stats")
        // stat() reads the text node that follows each label, so this also checks that every value
        // sits right after its own label.
        mapOf(
            "Games played" to 17, "Wins" to 9, "Best score" to 1234, "Daily best" to 345,
            "Total merges" to 56, "Streak" to 4, "Level" to 6, "Experience" to 890,
        ).forEach { (label, value) -> assertEquals(label, "$value", stat(label)) }
    }

    @Test
    fun job13ProfileShowsLevelOpensSettingsAndHelpAndRequestsAReview() {
        start(PlayerProgress(level = 4, experience = 321))
        tap("Profile")
        // Profile uses the same label-then-value layout as Stats, so stat() reads it too.
        assertEquals(listOf("4", "321"), listOf("Level", "Experience").map(::stat))
        tap("Settings")
        shows("Privacy choices")
        tap("Back")
        tap("How to play")
        shows("PLACE")
        tap("Back")
        tap("Rate app")
        // Play's review library runs; without a Play Store it logs the request and fails it.
        assertTrue(ShadowLog.getLogsForTag("PlayCore").any { "requestInAppReview" in it.msg })
        // A rating request that fails does not mark the app as rated.
        assertFalse(saved.hasRatedApp)
    }

    @Test
    fun job14SettingsSwitchesAreSavedAndObeyedPrivacyAndReset() {
        // This must run before start(), so that MediaPlayer.create finds the track at launch and
        // the listener records the player it makes.
        val players = recordMusicPlayers(context)
        // The validated network lets the privacy-choices step below finish with its success
        // message.
        start(PlayerProgress(level = 5, hasSeenTutorial = true), online = true)
        tap("Settings")
        // Each switch starts on, and one tap turns it off; the stored copy then shows all three
        // off.
        listOf("Sound", "Music", "Haptics").forEach(::tap)
        with(saved) { assertEquals(listOf(false, false, false), listOf(soundEnabled, musicEnabled, hapticsEnabled)) }
        // single() also checks that launch made exactly one player; END is the state a player
        // reaches once it is released.
        assertEquals(ShadowMediaPlayer.State.END, players.single().second.state)
        tap("Privacy choices")
        message("Privacy choices updated.")
        tap("Back")
        tap("Play Level 5")
        // Placing a piece on an empty cell would normally give a tone and a vibration; with both
        // switched off, neither is recorded.
        tapCell(board().filterValues { it == null }.keys.first())
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty())
        assertEquals(0L, shadowOf(context.getSystemService(Vibrator::class.java)).milliseconds)
        tap("Settings") // the game's own control
        shows("Privacy choices")
        tap("Back")
        // Back from the settings opened inside a game returns to that game, whose header shows the
        // level.
        shows("Level 5")
        tap("Home")
        tap("Settings")
        tap("Reset progress")
        shows("Progress reset.")
        shows("Play Level 1")
        // Reset restores every default, including the three switches turned off above.
        assertEquals(PlayerProgress(), saved)
    }

    @Test
    fun job15HowToPlayListsTheRules() {
        start(PlayerProgress(hasSeenTutorial = true))
        tap("How to play")
        listOf("Place", "Merge", "Goal", "Hint", "Bloom", "Swirl", "Burst", "+5 Moves").forEach {
            // The rule headings are drawn in upper case, and the list is taller than the screen,
            // so each one is scrolled into view before it is checked.
            compose.onNodeWithText(it.uppercase()).performScrollTo().assertIsDisplayed()
        }
        tap("Back")
        shows("Play Level 1")
    }
}

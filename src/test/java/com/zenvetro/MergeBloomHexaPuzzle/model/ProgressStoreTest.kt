/*
 * Round-trips PlayerProgress through ProgressStore on Robolectric's application context. The first
 * test checks every field; the second checks how the unlocked-theme set is written as one
 * comma-joined string and parsed back, including blank pieces and an empty set.
 */
package com.zenvetro.MergeBloomHexaPuzzle.model

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgressStoreTest {
    private val store = ProgressStore(ApplicationProvider.getApplicationContext<Context>())

    @Test
    fun everyFieldSurvivesASaveAndLoad() {
        // Every value differs from its default and from the others, so a swapped or lost key shows.
        val saved = PlayerProgress(
            level = 9, experience = 1234, bestScore = 5678, dailyBest = 910, gamesPlayed = 11, wins = 7,
            totalMerges = 321, streak = 6, lastPlayedDay = 20001, lastGiftDay = 20002, lastDailyClaimDay = 20003,
            hints = 13, blossomBoosters = 14, swirlBoosters = 15, burstBoosters = 16, moveBoosters = 17,
            selectedTheme = "golden", unlockedThemes = setOf("midnight", "lavender", "golden"),
            soundEnabled = false, musicEnabled = false, hapticsEnabled = false, hasSeenTutorial = true, hasRatedApp = true,
        )
        store.save(saved)
        // A new store instance does the load, so only what was written to storage can make the
        // values equal.
        assertEquals(saved, ProgressStore(ApplicationProvider.getApplicationContext()).load())
    }

    @Test
    fun blankThemePiecesAreDroppedAndNoneLeavesTheDefaultTheme() {
        // Whitespace-only pieces are dropped as well as empty ones, and linkedSetOf fixes the
        // order of the written string.
        store.save(PlayerProgress(unlockedThemes = linkedSetOf("", "lavender", " ", "golden"))) // ",lavender, ,golden"
        assertEquals(setOf("lavender", "golden"), store.load().unlockedThemes)
        store.save(PlayerProgress(unlockedThemes = emptySet())) // ""
        // An empty string loads as a set holding only the default theme, never as an empty set.
        assertEquals(setOf(DEFAULT_THEME_ID), store.load().unlockedThemes)
    }
}

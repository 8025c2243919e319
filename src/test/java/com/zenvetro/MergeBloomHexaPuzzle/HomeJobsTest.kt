/*
 * UI tests for the Home screen and its neighbours: stats and navigation, the once-a-day gift, the
 * daily challenge's fixed board, system back and timed messages, and progress that survives a
 * restart. Each test starts from a given PlayerProgress through JobTest and checks the text on
 * screen and the saved progress.
 */
package com.zenvetro.MergeBloomHexaPuzzle

import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.onNodeWithText
import com.zenvetro.MergeBloomHexaPuzzle.model.GameMode
import com.zenvetro.MergeBloomHexaPuzzle.model.MergeGame
import com.zenvetro.MergeBloomHexaPuzzle.model.PlayerProgress
import com.zenvetro.MergeBloomHexaPuzzle.model.currentDayKey
import org.junit.Assert.assertEquals
import org.junit.Test

/** Jobs 2, 3, 10, 16 and 17: Home, the daily gift, the daily challenge, back and messages, saving. */
class HomeJobsTest : JobTest() {
    @Test
    fun job2HomeShowsProgressPlaysItsLevelAndOpensEveryScreen() {
        start(PlayerProgress(level = 3, bestScore = 250, streak = 4, hasSeenTutorial = true))
        assertEquals(listOf("3", "250", "4"), listOf("Level", "Best", "Streak").map(::stat))
        // Each button is paired with text that only appears on its destination screen, and Back
        // must return Home before the next pair is tried.
        mapOf(
            "Daily" to "Daily Challenge", "Themes" to "Midnight Bloom", "Stats" to "Games played",
            "Profile" to "Experience", "Settings" to "Privacy choices", "How to play" to "PLACE",
        ).forEach { (button, sign) ->
            tap(button)
            shows(sign)
            tap("Back")
        }
        tap("Play Level 3")
        shows("Level 3")
        // The Goal shown matches the Classic level 3 rules, so Play starts the player's own level.
        assertEquals("${MergeGame.rulesFor(GameMode.Classic, 3).target}", stat("Goal"))
    }

    @Test
    fun job3DailyGiftDoubledOnlyFromTheAdAndOncePerDay() {
        start(online = true)
        tap("Claim x2 (ad)")
        message("Daily Gift: +2 Hint, +2 Bloom, +2 Swirl")
        shows("Today's gift claimed")
        val claimed = saved
        // Default progress is 3 hints, 3 Bloom and 2 Swirl, so the doubled gift gives 5, 5 and 4.
        assertEquals(listOf(5, 5, 4), listOf(claimed.hints, claimed.blossomBoosters, claimed.swirlBoosters))
        tap("Claim")
        shows("Today's gift is already claimed.")
        // A second claim on the same day shows a message and leaves the saved progress exactly as
        // it was.
        assertEquals(claimed, saved)
    }

    @Test
    fun job10DailyChallengeShowsItsRulesAndPlaysTheDaySeededBoard() {
        start(PlayerProgress(dailyBest = 345, lastDailyClaimDay = currentDayKey(), hasSeenTutorial = true))
        tap("Daily")
        val rules = MergeGame.rulesFor(GameMode.Daily, 1)
        // The Goal and Moves come from the Daily level 1 rules, and the daily best comes from
        // progress.
        assertEquals(listOf("${rules.target}", "${rules.moveLimit}", "345"), listOf("Goal", "Moves", "Daily best").map(::stat))
        shows("Today's reward claimed")
        tap("Play Daily")
        shows("Daily")
        assertEquals("${rules.moveLimit}", stat("Moves"))
        val board = board()
        tap("Home")
        tap("Daily")
        tap("Play Daily")
        // Leaving and replaying the daily challenge gives the same board, since it is fixed for
        // the day.
        assertEquals(board, board())
    }

    @Test
    fun job16SystemBackReturnsAndMessagesGoAfterTimeOrTap() {
        start()
        listOf("Daily", "Themes", "Stats", "Profile", "Settings", "How to play").forEach {
            tap(it)
            gone("Play Level 1")
            systemBack()
            shows("Play Level 1")
        }
        tap("Claim")
        // The message is still shown after 2 seconds and gone after 3.
        compose.mainClock.advanceTimeBy(2_000)
        shows("Daily Gift: +1 Hint, +1 Bloom, +1 Swirl")
        compose.mainClock.advanceTimeBy(1_000)
        gone("Daily Gift: +1 Hint, +1 Bloom, +1 Swirl")
        tap("Themes")
        tap("Lavender Dusk")
        // Tapping a message dismisses it before its time runs out.
        tap("Reach Level 3 to unlock Lavender Dusk.")
        gone("Reach Level 3 to unlock Lavender Dusk.")
    }

    @Test
    fun job17ProgressIsSavedAndANewStartLoadsIt() {
        start(PlayerProgress(hasSeenTutorial = true))
        tap("Claim")
        message("Daily Gift: +1 Hint, +1 Bloom, +1 Swirl")
        tap("Settings")
        tap("Music")
        // After a restart, the claimed gift and the music switch turned off are read back from
        // saved progress.
        restart()
        shows("Today's gift claimed")
        tap("Settings")
        compose.onNodeWithText("Music").assertIsOff()
    }
}

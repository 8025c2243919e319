/*
 * Tests BloomAppState without any UI: each test saves a PlayerProgress, builds a fresh state that
 * loads it, calls the actions a screen would call, and checks the screen, pendingReward, the
 * progress and the stored copy. The win and lose helpers end a run by boosters, so the outcome
 * does not depend on the board a seed deals. A result is first shown in pendingReward on the
 * Result screen and reaches progress only when that screen is left.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.zenvetro.MergeBloomHexaPuzzle.model.DEFAULT_THEME_ID
import com.zenvetro.MergeBloomHexaPuzzle.model.GameMode
import com.zenvetro.MergeBloomHexaPuzzle.model.MergeGame
import com.zenvetro.MergeBloomHexaPuzzle.model.PlayerProgress
import com.zenvetro.MergeBloomHexaPuzzle.model.ProgressStore
import com.zenvetro.MergeBloomHexaPuzzle.model.RewardSummary
import com.zenvetro.MergeBloomHexaPuzzle.model.currentDayKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BloomAppStateTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Day keys are whole numbers, so today - 1 is yesterday and today - 2 leaves a day's gap.
     */
    private val today = currentDayKey()
    /**
     * 300 of each booster matches the 300 rounds in win and lose, so neither helper runs out of
     * stock.
     */
    private val stocked = PlayerProgress(blossomBoosters = 300, burstBoosters = 300)

    private fun state(saved: PlayerProgress = stocked): BloomAppState {
        // The state loads the store when it is built, so the save has to come first.
        ProgressStore(context).save(saved)
        return BloomAppState(context)
    }

    /** Blooms until a booster reaches the goal: doubling the smallest tile over and over always gets there. */
    private fun BloomAppState.win() {
        // Once the goal is reached the screen becomes Result, and the remaining rounds do nothing.
        repeat(300) { if (screen == BloomScreen.Game) useBooster(BoosterType.Blossom) }
        assertEquals(BloomScreen.Result, screen)
        assertFalse(game.state.failed)
    }

    /** Bursts the board empty before every tap, so nothing can merge, until the moves run out. */
    private fun BloomAppState.lose() {
        repeat(300) {
            if (!game.state.completed) {
                // A lone tile on an empty board has nothing to merge with, and clearing the board
                // before each placement keeps it that way, so every tap spends a move without a
                // merge.
                if (game.state.board.isEmpty()) tapCell(MergeGame.allCells.first()) else useBooster(BoosterType.Burst)
            }
        }
        assertTrue(game.state.failed)
        // Reports the end of the run to the state, which then shows the Result screen.
        onGameEnded()
    }

    @Test
    fun aResultIsAppliedOnceWhicheverWayTheResultScreenIsLeft() {
        val s = state()
        s.startGame(GameMode.Classic)
        s.lose()
        assertEquals(BloomScreen.Result, s.screen)
        // Leaving Result by Back applies the loss, so the later home call finds nothing left to
        // apply.
        s.goBack()
        s.onGameEnded() // a late end signal off the Game screen re-arms nothing
        s.leaveResultForHome()
        assertEquals(1, s.progress.gamesPlayed)
        // A loss is worth 10 experience, the same amount checked after the later losses.
        assertEquals(10, s.progress.experience)
        assertEquals(s.progress, ProgressStore(context).load())
    }

    @Test
    fun classicWinRewardsByLevelAndMovesOnWhileALossRetries() {
        val s = state(stocked.copy(level = 6))
        s.startGame(GameMode.Classic)
        s.win()
        // Level 6: a Swirl and a +5 Moves booster, 50 + 6*10 experience, and Lavender for a first win.
        assertEquals(RewardSummary(swirlBoosters = 1, moveBoosters = 1, experience = 110, newThemeUnlocked = true), s.pendingReward)
        val blossoms = s.progress.blossomBoosters
        s.continueAfterResult()
        with(s.progress) {
            assertEquals(7, level)
            assertEquals(1, wins)
            assertEquals(110, experience)
            // Swirl and +5 Moves go from 2 to 3, blossoms stay at what the win left, and bursts
            // are untouched because win uses only blossoms.
            assertEquals(listOf(blossoms, 3, 300, 3), listOf(blossomBoosters, swirlBoosters, burstBoosters, moveBoosters))
            assertTrue("lavender" in unlockedThemes)
        }
        // Continuing after a classic win starts the next level at once.
        assertEquals(BloomScreen.Game, s.screen)
        assertEquals(7, s.game.state.level)

        s.lose()
        // A loss gives only experience, and continuing replays the same level with level and wins
        // unchanged.
        assertEquals(RewardSummary(experience = 10), s.pendingReward)
        s.continueAfterResult()
        assertEquals(7, s.progress.level)
        assertEquals(1, s.progress.wins)
        assertEquals(7, s.game.state.level)
    }

    @Test
    fun dailyWinRewardsFullyOnceADayAndALossGivesExperience() {
        // A claim dated yesterday leaves today's daily reward unclaimed.
        val s = state(stocked.copy(lastDailyClaimDay = today - 1))
        s.startGame(GameMode.Daily)
        s.win()
        assertEquals(RewardSummary(hints = 1, blossomBoosters = 1, swirlBoosters = 1, experience = 80), s.pendingReward)
        s.continueAfterResult()
        assertEquals(BloomScreen.Daily, s.screen)
        assertEquals(today, s.progress.lastDailyClaimDay)
        // Hints go from 3 to 4 and swirls from 2 to 3 with the one of each in the reward.
        assertEquals(4, s.progress.hints)
        assertEquals(3, s.progress.swirlBoosters)

        s.startGame(GameMode.Daily)
        s.win()
        // A second daily win on the same day gives only a hint and 30 experience, and flags the
        // reward as already claimed.
        assertEquals(RewardSummary(hints = 1, experience = 30, alreadyClaimedDaily = true), s.pendingReward)
        s.leaveResultForHome()
        s.startGame(GameMode.Daily)
        s.lose()
        // The flag is cleared in the copy, so only the 10 experience of the loss is compared.
        assertEquals(RewardSummary(experience = 10), s.pendingReward.copy(alreadyClaimedDaily = false))
        s.leaveResultForHome()
        with(s.progress) {
            // Three daily runs: 80 + 30 + 10 = 120 experience, and hints 3 + 1 + 1 = 5; daily play
            // leaves the level at 1.
            assertEquals(listOf(3, 2, 120, 5, 3), listOf(gamesPlayed, wins, experience, hints, swirlBoosters))
            assertEquals(1, level)
        }
    }

    @Test
    fun reviveOnlyAfterALoss() {
        val s = state()
        s.startGame(GameMode.Classic)
        s.win()
        // After a win the revive does nothing, and the finished game stays on Result.
        s.reviveFromBonus()
        assertEquals(BloomScreen.Result, s.screen)
        assertTrue(s.game.state.completed)
        s.leaveResultForHome()

        s.startGame(GameMode.Classic)
        s.lose()
        s.reviveFromBonus()
        assertEquals(BloomScreen.Game, s.screen)
        assertFalse(s.game.state.completed)
        // The revive reopens the lost run with 3 moves.
        assertEquals(3, s.game.state.moves)
        s.goBack()
        assertEquals(1, s.progress.gamesPlayed)
    }

    @Test
    fun dailyGiftIsClaimedOnceADayAndScaledByItsMultiplier() {
        val s = state(PlayerProgress(lastGiftDay = today - 1))
        // Swirls go from 2 to 4 with the multiplier of 2, and today's day is stored as claimed.
        s.claimDailyGift(2)
        with(s.progress) { assertEquals(listOf(5, 5, 4, today), listOf(hints, blossomBoosters, swirlBoosters, lastGiftDay)) }
        val claimed = s.progress
        // A second claim on the same day changes nothing, in memory or in the store, and only sets
        // the message.
        s.claimDailyGift()
        assertEquals(claimed, s.progress)
        assertEquals("Today's gift is already claimed.", s.message)
        assertEquals(claimed, ProgressStore(context).load())
    }

    @Test
    fun aThemeUnlocksOnlyFromItsLevel() {
        val s = state(PlayerProgress(level = 3))
        // Level 3 is below Golden Garden's level 7, so nothing is unlocked or selected.
        s.unlockOrSelectTheme(bloomThemes.first { it.id == "golden" })
        assertEquals("Reach Level 7 to unlock Golden Garden.", s.message)
        assertEquals(setOf(DEFAULT_THEME_ID), s.progress.unlockedThemes)
        assertEquals(DEFAULT_THEME_ID, s.progress.selectedTheme)
        s.unlockOrSelectTheme(bloomThemes.first { it.id == "lavender" })
        assertEquals(setOf(DEFAULT_THEME_ID, "lavender"), s.progress.unlockedThemes)
        assertEquals("lavender", s.progress.selectedTheme)
    }

    @Test
    fun aBoosterCostsOneOnlyWhenTheGameTakesIt() {
        val s = state(PlayerProgress(blossomBoosters = 0, burstBoosters = 3))
        s.startGame(GameMode.Classic)
        val board = s.game.state.board
        // With no blossoms the booster is refused: the board stays as dealt and the count stays at
        // 0.
        s.useBooster(BoosterType.Blossom)
        assertEquals(board, s.game.state.board)
        assertEquals(0, s.progress.blossomBoosters)
        repeat(3) { s.useBooster(BoosterType.Burst) } // level 1 starts with 7 tiles: 3 + 3 + 1
        assertTrue(s.game.state.board.isEmpty())
        assertEquals(0, s.progress.burstBoosters)
        // On an empty board Swirl is refused, and its count stays at the default 2.
        s.useBooster(BoosterType.Swirl)
        assertEquals("This booster cannot be used right now.", s.message)
        assertEquals(2, s.progress.swirlBoosters)
        assertEquals(s.progress, ProgressStore(context).load())
    }

    @Test
    fun streakGrowsOnConsecutiveDaysAndRestartsAfterAGap() {
        val s = state(PlayerProgress(streak = 4, lastPlayedDay = today - 1))
        // The first start after yesterday raises the streak from 4 to 5; the second start on the
        // same day adds nothing more.
        s.startGame(GameMode.Classic)
        s.startGame(GameMode.Daily)
        assertEquals(5, s.progress.streak)
        assertEquals(today, ProgressStore(context).load().lastPlayedDay)

        val gap = state(PlayerProgress(streak = 4, lastPlayedDay = today - 2))
        // A two-day gap restarts the streak at 1.
        gap.startGame(GameMode.Classic)
        assertEquals(1, gap.progress.streak)
    }

    @Test
    fun resetRestoresDefaultsAndDropsAPendingResult() {
        val s = state(stocked.copy(level = 5, wins = 4, hints = 9))
        s.startGame(GameMode.Classic)
        s.lose()
        // Reset during a pending result drops it, so leaving Result afterwards does not add that
        // loss back.
        s.resetProgress()
        s.leaveResultForHome()
        assertEquals(PlayerProgress(), s.progress)
        assertEquals(PlayerProgress(), ProgressStore(context).load())
        assertEquals(BloomScreen.Home, s.screen)
        assertEquals(1, s.game.state.level)
    }
}

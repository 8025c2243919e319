/*
 * UI tests for a run on the board: placing pieces and merging, refusing an occupied cell, ending
 * on the result screen with the game counted once, and the first-run tutorial. The tests read
 * board contents and stat values through JobTest helpers and check saved progress afterwards.
 */
package com.zenvetro.MergeBloomHexaPuzzle

import android.media.ToneGenerator
import com.zenvetro.MergeBloomHexaPuzzle.model.GameMode
import com.zenvetro.MergeBloomHexaPuzzle.model.MergeGame
import com.zenvetro.MergeBloomHexaPuzzle.model.PlayerProgress
import com.zenvetro.MergeBloomHexaPuzzle.ui.TutorialStep
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToneGenerator

/** Jobs 4, 5 and 9: a run on the board, its end on the Result screen, the first-run tutorial. */
class GameJobsTest : JobTest() {
    @Test
    fun job4BoardPlacesMergesAndRefusesAFilledCell() {
        start(PlayerProgress(hasSeenTutorial = true))
        tap("Play Level 1")
        val rules = MergeGame.rulesFor(GameMode.Classic, 1)
        // The board holds every cell in MergeGame.allCells, and exactly initialCount of them start
        // filled.
        assertEquals(MergeGame.allCells.toSet(), board().keys)
        assertEquals(rules.initialCount, board().values.count { it != null })
        assertEquals(listOf("${rules.target}", "${rules.moveLimit}", "0"), listOf("Goal", "Moves", "Score").map(::stat))
        // Places a piece on each pass until one lands beside a tile equal to the next value, then
        // checks the merge and leaves the loop.
        while (true) { // place pieces until one lands beside an equal tile, then see it merge
            val cells = board()
            val next = stat("Up next").toInt()
            val (moves, score) = stat("Moves").toInt() to stat("Score").toInt()
            val empty = cells.filterValues { it == null }.keys
            // Picks the first empty cell with a neighbour equal to the next value; when there is
            // none, the first empty cell is used just to move the game on.
            val cell = empty.firstOrNull { e -> with(MergeGame) { e.neighbors() }.any { cells[it] == next } }
            tapCell(cell ?: empty.first())
            // Each placement uses exactly one move, merge or not.
            assertEquals("${moves - 1}", stat("Moves"))
            if (cell != null) {
                // After a merge the placed value is at least double, and the score gains more than
                // the placed value alone.
                assertTrue(board()[cell]!! >= 2 * next)
                assertTrue(stat("Score").toInt() > score + next)
                break
            }
        }
        val moves = stat("Moves")
        // Tapping an occupied cell leaves the move count unchanged, and the last tone played is
        // the NACK tone.
        tapCell(board().filterValues { it != null }.keys.first())
        assertEquals(moves, stat("Moves"))
        assertEquals(ToneGenerator.TONE_PROP_NACK, ShadowToneGenerator.getPlayedTones().last().type())
    }

    @Test
    @Config(qualifiers = PHONE)
    fun job5RunEndsOnTheResultScreenAndCountsOnce() {
        // Three games are already counted, so the every-third-game interstitial runs before leaving.
        start(PlayerProgress(gamesPlayed = 3, hasSeenTutorial = true), online = true)
        tap("Play Level 1")
        val won = playToEnd()
        // Next Level after a win or Retry Level after a loss, and the heading then shows the
        // matching level.
        tap(if (won) "Next Level" else "Retry Level")
        shows(if (won) "Level 2" else "Level 1")
        tap("Home")
        with(saved) {
            // gamesPlayed goes from 3 to 4, so the finished run is counted once even though the
            // result screen and the next run come after it.
            assertEquals(4, gamesPlayed)
            assertEquals(if (won) 1 else 0, wins)
            assertEquals(if (won) 2 else 1, level)
        }
    }

    @Test
    fun job9TutorialWalksItsStepsOnTheFirstRunOnly() {
        start()
        tap("Play Level 1")
        val steps = TutorialStep.values()
        // Walks each tip in order, checking the "TIP i OF n" label and its message, and taps Next
        // until the last step, which needs Got it.
        steps.forEachIndexed { i, step ->
            shows("TIP ${i + 1} OF ${steps.size}")
            shows(step.message)
            tap(if (i == steps.lastIndex) "Got it" else "Next")
        }
        gone(steps.first().message)
        assertTrue(saved.hasSeenTutorial)
        tap("Home")
        tap("Play Level 1")
        // On the second run the saved hasSeenTutorial flag keeps the tutorial from showing.
        gone(steps.first().message)
    }
}

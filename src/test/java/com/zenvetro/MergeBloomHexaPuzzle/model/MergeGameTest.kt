package com.zenvetro.MergeBloomHexaPuzzle.model

import com.zenvetro.MergeBloomHexaPuzzle.model.MergeGame.Companion.rulesFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Boards come from fixed seeds at level 1 (22 moves, goal 64); the pieces are dealt in order, then 2s.
 * Robolectric runs it because kotlin.random.Random probes android.os.Build on the plain JVM, which
 * breaks that class for every later Robolectric test in the same fork.
 */
@RunWith(RobolectricTestRunner::class)
class MergeGameTest {
    private fun c(q: Int, r: Int) = BloomCell(q, r)

    private fun game(seed: Int, vararg pieces: Int): MergeGame {
        val queue = ArrayDeque(pieces.toList())
        return MergeGame(level = 1, seed = seed, nextNumberOverride = { queue.removeFirstOrNull() ?: 2 })
    }

    /**
     * Seed 0, one move left: 16 twos go to the first empty cells outside the top corner, then 2, 2,
     * 4, 8, 16 alternate on (0,-2)/(1,-2), each merging into the other, leaving a 32 at (0,-2).
     */
    private fun oneMoveLeft(lastPiece: Int): MergeGame {
        val g = game(0, *IntArray(18) { 2 }, 4, 8, 16, lastPiece)
        val top = listOf(c(0, -2), c(1, -2))
        val corner = top + listOf(c(-1, -1), c(0, -1), c(1, -1), c(2, -2))
        repeat(16) { g.tap(MergeGame.allCells.first { it !in corner && it !in g.state.board }) }
        repeat(5) { g.tap(top[it % 2]) }
        assertFalse(g.state.completed)
        assertEquals(1, g.state.moves)
        assertEquals(32, g.state.board[c(0, -2)])
        assertNull(g.state.board[c(1, -2)])
        return g
    }

    @Test
    fun placementMergesItsClusterThenChains() {
        // Seed 0 has a 2 at (-1,0); a 2 goes to (1,-1) and a 4 to (0,1), all beside the empty centre.
        val g = game(0, 2, 4, 2)
        assertEquals(2, g.state.board[c(-1, 0)])
        g.tap(c(1, -1)); g.tap(c(0, 1))
        assertEquals(0, g.state.mergesMade)
        val before = g.state
        assertTrue(g.tap(c(0, 0)))
        // Three 2s make a 4 (2 + 3*4*1 = 14, 2 merges), which takes the 4 into an 8 (2*8*2 = 32).
        val s = g.state
        assertEquals(before.board - setOf(c(-1, 0), c(1, -1), c(0, 1)) + (c(0, 0) to 8), s.board)
        assertEquals(before.score + 14 + 32, s.score)
        assertEquals(3, s.mergesMade)
        assertEquals(before.moves - 1, s.moves)
        assertFalse(s.completed)
    }

    @Test
    fun lastMoveReachingTheTargetWinsOtherwiseTheRunIsOutOfMoves() {
        val win = oneMoveLeft(32)
        assertTrue(win.tap(c(1, -2)))
        assertEquals(64, win.state.board[c(1, -2)])
        assertEquals(0, win.state.moves)
        assertTrue(win.state.completed)
        assertFalse(win.state.failed)
        assertEquals(EndReason.TargetReached, win.state.endReason)

        val loss = oneMoveLeft(2)
        assertTrue(loss.tap(c(1, -2)))
        assertTrue(loss.state.completed)
        assertTrue(loss.state.failed)
        assertEquals(EndReason.OutOfMoves, loss.state.endReason)
    }

    @Test
    fun restartKeepsTheBestScoreReached() {
        val g = oneMoveLeft(2)
        val best = g.state.best
        assertTrue(best > 0)
        g.reset()
        assertEquals(listOf(0, best), listOf(g.state.score, g.state.best))
    }

    @Test
    fun tapsOnAFilledCellOffTheBoardOrAfterTheEndChangeNothing() {
        val g = game(0)
        val start = g.state
        assertFalse(g.tap(c(-1, 0)))
        assertFalse(g.tap(c(3, 0)))
        assertEquals(start, g.state)

        val ended = oneMoveLeft(2).apply { tap(c(1, -2)) }
        val end = ended.state
        assertFalse(ended.tap(c(-1, -1)))
        assertEquals(end, ended.state)
    }

    @Test
    fun hintPicksMostEqualNeighboursThenMostTilesAndTogglesOff() {
        // Seed 20: (-1,2) touches three 2s; (1,0) touches four tiles (two of them 2s), the most of any empty cell.
        val twos = game(20)
        assertTrue(twos.showHint())
        assertEquals(c(-1, 2), twos.state.hintCell)
        assertTrue(twos.showHint())
        assertNull(twos.state.hintCell)

        val eights = game(20, 8)
        assertTrue(eights.showHint())
        assertEquals(c(1, 0), eights.state.hintCell)
    }

    @Test
    fun fullBoardEndsTheRunAndExtraMovesClearItsThreeSmallestTiles() {
        // Seed 13 holds 2s on rows -1, 0, 1 and 2 and some 4s. Pieces 8, 16, 32 by (q - r) mod 3 never
        // meet an equal neighbour, so the 12 empty cells fill without a merge.
        val empty = MergeGame.allCells.filter { it !in MergeGame(level = 1, seed = 13).state.board }
        val g = game(13, *empty.map { intArrayOf(8, 16, 32)[Math.floorMod(it.q - it.r, 3)] }.toIntArray())
        empty.forEach { g.tap(it) }
        val full = g.state
        assertEquals(MergeGame.allCells.size, full.board.size)
        assertEquals(0, full.mergesMade)
        assertEquals(EndReason.BoardFull, full.endReason)
        assertTrue(full.failed)
        assertEquals(22 - 12, full.moves)

        assertTrue(g.addMoves(5))
        val s = g.state
        assertEquals(full.board - setOf(c(1, -1), c(2, 0), c(1, 1)), s.board)
        assertEquals(full.score + 8 * (2 + 2 + 2), s.score)
        assertEquals(full.moves + 5, s.moves)
        assertFalse(s.completed)
        assertFalse(s.failed)
        assertNull(s.endReason)

        val open = game(13)
        val board = open.state.board
        assertTrue(open.addMoves(5))
        assertEquals(board, open.state.board)
        assertEquals(27, open.state.moves)
        assertFalse(open.addMoves(0))
    }

    @Test
    fun bloomBurstAndSwirlChangeTheBoardByTheirRules() {
        // Seed 13: 2s at (1,-1), (2,0), (1,1), (-1,2); the 4 at (1,-2) touches (1,-1).
        val board = game(13).state.board
        val bloom = game(13)
        assertTrue(bloom.useBlossomBooster())
        assertEquals(board - c(1, -2) + (c(1, -1) to 8), bloom.state.board)

        val burst = game(13)
        assertTrue(burst.useBurstBooster())
        assertEquals(board - setOf(c(1, -1), c(2, 0), c(1, 1)), burst.state.board)
        assertEquals(8 * (2 + 2 + 2), burst.state.score)
        assertEquals(22, burst.state.moves)

        val swirl = game(13)
        assertTrue(swirl.useSwirlBooster())
        assertEquals(board.keys, swirl.state.board.keys)
        assertEquals(board.values.sorted(), swirl.state.board.values.sorted())
        assertEquals(40, swirl.state.score)
    }

    @Test
    fun boostersNeedTilesAndABloomThatReachesTheTargetEndsTheRun() {
        val g = game(0, 2, 2, 2, 4, 8, 16, 16)
        g.tap(c(-1, 1)) // gathers the 2s and 4s at the lower left into an 8, leaving three tiles
        assertEquals(3, g.state.board.size)
        assertTrue(g.useBurstBooster())
        assertTrue(g.state.board.isEmpty())
        assertFalse(g.useBlossomBooster())
        assertFalse(g.useBurstBooster())
        g.tap(c(0, -2))
        assertFalse(g.useSwirlBooster())
        listOf(c(1, -2), c(0, -2), c(1, -2), c(0, -2), c(1, -2)).forEach { g.tap(it) }
        assertEquals(mapOf(c(0, -2) to 32, c(1, -2) to 16), g.state.board)
        assertFalse(g.state.completed)

        assertTrue(g.useBlossomBooster())
        assertEquals(mapOf(c(1, -2) to 64), g.state.board)
        assertTrue(g.state.completed)
        assertFalse(g.state.failed)
        assertEquals(EndReason.TargetReached, g.state.endReason)
        assertFalse(g.useBlossomBooster() || g.useSwirlBooster() || g.useBurstBooster() || g.showHint())
    }

    @Test
    fun rulesForDailyLevelsBelowOneAndTheCyclePastTwelve() {
        assertEquals(LevelRules(target = 128, moveLimit = 22, initialCount = 8), rulesFor(GameMode.Daily, 1))
        assertEquals(rulesFor(GameMode.Daily, 1), rulesFor(GameMode.Daily, 9))
        assertEquals(rulesFor(GameMode.Classic, 1), rulesFor(GameMode.Classic, 0))
        assertEquals(rulesFor(GameMode.Classic, 1), rulesFor(GameMode.Classic, -4))
        assertEquals(LevelRules(2048, 54, 8), rulesFor(GameMode.Classic, 13))
        assertEquals(LevelRules(2048, 48, 9), rulesFor(GameMode.Classic, 14))
        assertEquals(LevelRules(2048, 42, 9), rulesFor(GameMode.Classic, 15))
        assertEquals(rulesFor(GameMode.Classic, 13), rulesFor(GameMode.Classic, 16))
    }
}

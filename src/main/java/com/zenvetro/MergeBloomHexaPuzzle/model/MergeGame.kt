/*
 * Runs a merge puzzle on a 19-cell hexagonal board and keeps everything the UI shows in one
 * GameSnapshot, which each action replaces with an edited copy. A tap places the pending value,
 * resolveAt repeatedly folds the equal-valued connected group into the tapped cell using
 * connectedCluster, and tap then decides whether the round ended. Boosters and addMoves change the
 * board and score themselves and write their own snapshot. One seeded random drives board setup,
 * piece values and the swirl shuffle, and nextNumber shares the generatedPieces counter that reset
 * clears.
 */
package com.zenvetro.MergeBloomHexaPuzzle.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.math.abs
import kotlin.random.Random

/**
 * The same seed gives the same boards and pieces for the same sequence of calls. A non-null
 * nextNumberOverride replaces all piece generation and never advances generatedPieces.
 */
class MergeGame(
    val mode: GameMode = GameMode.Classic,
    val level: Int = 1,
    private val startingBest: Int = 0,
    seed: Int = Random.nextInt(),
    private val nextNumberOverride: (() -> Int)? = null,
) {
    /**
     * Declared before state because properties initialize in order, and the first snapshot already
     * draws from random and increments generatedPieces.
     */
    private val random = Random(seed)
    private var generatedPieces = 0
    /**
     * Backed by Compose state, so each whole-snapshot assignment triggers recomposition of
     * readers. It is never mutated in place.
     */
    var state: GameSnapshot by mutableStateOf(createInitialSnapshot())
        private set

    fun reset() {
        // Restarts the every-third-piece count. random is not reseeded, so the new board differs
        // from the first. The best score reached so far is kept.
        generatedPieces = 0
        // The fresh snapshot carries only startingBest, so the copy keeps whichever best is
        // higher.
        state = createInitialSnapshot().copy(best = maxOf(startingBest, state.best))
    }

    fun showHint(): Boolean {
        // A finished round gets no hint.
        if (state.completed) return false
        // Prefer the empty cell touching most tiles equal to the next value, then the most crowded one.
        val target = allCells.filter { it !in state.board }
            .maxWithOrNull(
                compareBy<BloomCell> { cell ->
                    cell.neighbors().count { state.board[it] == state.nextValue }
                }.thenBy { cell ->
                    cell.neighbors().count { it in state.board }
                },
            ) ?: return false
        // Calling again when the best cell is unchanged clears the hint, and true is still
        // returned.
        state = state.copy(hintCell = if (state.hintCell == target) null else target)
        return true
    }

    fun addMoves(count: Int = 5): Boolean {
        // A zero or negative count leaves the state untouched.
        if (count <= 0) return false
        var nextBoard = state.board
        var bonusScore = 0

        // A full board gets its three smallest tiles cleared so the extra moves are playable.
        if (nextBoard.size == allCells.size) {
            val mutableBoard = nextBoard.toMutableMap()
            // Ties on value go to the lower row r first. Example: tiles 2, 2, 4, 8 lose the 2, 2
            // and 4 for a bonus of (2+2+4)*8 = 64.
            val removed = mutableBoard.entries
                .sortedWith(compareBy<Map.Entry<BloomCell, Int>> { it.value }.thenBy { it.key.r })
                .take(3)
            removed.forEach { mutableBoard.remove(it.key) }
            bonusScore += removed.sumOf { it.value * 8 }
            nextBoard = mutableBoard
        }

        // All end flags are cleared, so a finished round of any kind resumes with the extra moves.
        state = state.copy(
            board = nextBoard,
            score = state.score + bonusScore,
            best = maxOf(state.best, state.score + bonusScore),
            moves = state.moves + count,
            lastCell = null,
            hintCell = null,
            completed = false,
            failed = false,
            endReason = null,
        )
        return true
    }

    fun tap(cell: BloomCell): Boolean {
        // Only empty cells that are on the board can be tapped, and only while the round is open.
        if (state.completed || cell in state.board || cell !in allCells) return false

        val nextBoard = state.board.toMutableMap()
        // The value is placed before resolving because the cluster search starts from this cell
        // and matches its value.
        nextBoard[cell] = state.nextValue

        val result = resolveAt(nextBoard, cell, state.nextValue)
        // Moves never drop below zero.
        val nextMoves = (state.moves - 1).coerceAtLeast(0)
        val nextScore = state.score + result.scoreGain
        val reachedTarget = result.createdValue >= state.target || nextBoard.values.any { it >= state.target }
        // Measured after merges, so a placement that merges can leave room even when the board
        // looked nearly full.
        val boardFull = nextBoard.size == allCells.size
        val ranOutOfMoves = nextMoves == 0

        val isOver = reachedTarget || boardFull || ranOutOfMoves
        // Reaching the target outranks the other endings, so a last move or a board-filling move
        // that hits the target counts as success.
        val endReason = when {
            reachedTarget -> EndReason.TargetReached
            boardFull -> EndReason.BoardFull
            ranOutOfMoves -> EndReason.OutOfMoves
            else -> null
        }

        // chainCount is one more than the merge rounds: a placement with no merge gives 1, and two
        // chained merges give 3.
        state = state.copy(
            board = nextBoard,
            nextValue = nextNumber(nextBoard),
            score = nextScore,
            best = maxOf(state.best, nextScore),
            moves = nextMoves,
            chainCount = (result.chainCount + 1).coerceAtLeast(1),
            mergesMade = state.mergesMade + result.merges,
            completed = isOver,
            failed = isOver && !reachedTarget,
            endReason = endReason,
            lastCell = cell,
            hintCell = null,
        )
        return true
    }

    /**
     * Doubles the smallest tile, ties going to the lower row, and then resolves merges from it.
     * For a 2 it becomes 4, scoring 4 from resolveAt's starting gain plus an 8 bonus before any
     * merge points.
     */
    fun useBlossomBooster(): Boolean {
        if (state.completed || state.board.isEmpty()) return false
        val nextBoard = state.board.toMutableMap()
        val targetCell = nextBoard.entries
            .minWithOrNull(compareBy<Map.Entry<BloomCell, Int>> { it.value }.thenBy { it.key.r })
            ?.key ?: return false
        val boostedValue = (nextBoard[targetCell] ?: return false) * 2
        nextBoard[targetCell] = boostedValue
        val result = resolveAt(nextBoard, targetCell, boostedValue)
        applyBoosterResult(nextBoard, targetCell, result, scoreBonus = boostedValue * 2)
        return true
    }

    fun useSwirlBooster(): Boolean {
        // Only values move among the occupied cells, so occupancy is unchanged and no merges are
        // resolved. The swap costs no move and adds a flat 40 points.
        if (state.completed || state.board.size < 2) return false
        val cells = state.board.keys.toList()
        val values = state.board.values.shuffled(random)
        val nextBoard = cells.zip(values).toMap()
        state = state.copy(
            board = nextBoard,
            score = state.score + 40,
            best = maxOf(state.best, state.score + 40),
            chainCount = 1,
            lastCell = null,
            hintCell = null,
        )
        return true
    }

    fun useBurstBooster(): Boolean {
        if (state.completed || state.board.isEmpty()) return false
        val nextBoard = state.board.toMutableMap()
        // Uses the same smallest-first choice as addMoves but on any non-empty board. With fewer
        // than three tiles it clears them all. Moves and end flags are not touched.
        val removed = nextBoard.entries
            .sortedWith(compareBy<Map.Entry<BloomCell, Int>> { it.value }.thenBy { it.key.r })
            .take(3)
        removed.forEach { nextBoard.remove(it.key) }
        val boostScore = removed.sumOf { it.value * 8 }
        state = state.copy(
            board = nextBoard,
            score = state.score + boostScore,
            best = maxOf(state.best, state.score + boostScore),
            chainCount = 1,
            lastCell = null,
            hintCell = null,
        )
        return true
    }

    /**
     * Outcome of one resolveAt run: the final value in the start cell, points earned, merge rounds
     * and tiles absorbed.
     */
    private data class Resolution(
        val createdValue: Int,
        val scoreGain: Int,
        val chainCount: Int,
        val merges: Int,
    )

    private fun applyBoosterResult(
        board: MutableMap<BloomCell, Int>,
        cell: BloomCell,
        result: Resolution,
        scoreBonus: Int,
    ) {
        /**
         * Boosters use no move and never mark failure. The round closes only when some tile
         * reaches the target.
         */
        val nextScore = state.score + result.scoreGain + scoreBonus
        val reachedTarget = board.values.any { it >= state.target }
        state = state.copy(
            board = board,
            score = nextScore,
            best = maxOf(state.best, nextScore),
            chainCount = (result.chainCount + 1).coerceAtLeast(1),
            mergesMade = state.mergesMade + result.merges,
            completed = reachedTarget,
            failed = false,
            endReason = if (reachedTarget) EndReason.TargetReached else null,
            lastCell = cell,
            hintCell = null,
        )
    }

    // Repeatedly merges the cluster around the tapped cell into it, doubling its value each step.
    private fun resolveAt(board: MutableMap<BloomCell, Int>, tappedCell: BloomCell, placedValue: Int): Resolution {
        var createdValue = placedValue
        // Starting the gain at the placed value means a placement without merges still scores its
        // value.
        var scoreGain = placedValue
        var merges = 0
        var chainCount = 0
        var changed = true

        while (changed) {
            changed = false
            val cluster = connectedCluster(board, tappedCell, createdValue)
            // The cluster always contains the tapped cell, so a size of at least 2 means at least
            // one equal neighbor.
            if (cluster.size >= 2) {
                cluster.forEach { clusterCell -> if (clusterCell != tappedCell) board.remove(clusterCell) }
                createdValue *= 2
                // The tapped cell takes the doubled value, so the next pass looks for neighbors
                // equal to it. Example: a 2 placed beside two 2s gives a cluster of 3, becomes 4,
                // earns 3*4*1 = 12 and records 2 merges. If it then touches a 4, the cluster of 2
                // becomes 8 and earns 2*8*2 = 32.
                board[tappedCell] = createdValue
                chainCount += 1
                val chainBonus = (cluster.size * createdValue) * chainCount
                scoreGain += chainBonus
                merges += (cluster.size - 1)
                changed = true
            }
        }

        return Resolution(createdValue, scoreGain, chainCount, merges)
    }

    /**
     * Breadth-first search in which seen is both the visited set and the result. The start cell is
     * included whatever its own value, and cells queued twice are skipped when dequeued.
     */
    private fun connectedCluster(board: Map<BloomCell, Int>, start: BloomCell, value: Int): Set<BloomCell> {
        val seen = linkedSetOf<BloomCell>()
        val queue = ArrayDeque<BloomCell>()
        queue.add(start)
        while (queue.isNotEmpty()) {
            val cell = queue.removeFirst()
            if (!seen.add(cell)) continue
            cell.neighbors().forEach { neighbor ->
                if (neighbor !in seen && board[neighbor] == value) queue.add(neighbor)
            }
        }
        return seen
    }

    private fun createInitialSnapshot(): GameSnapshot {
        val rules = rulesFor(mode, level)
        // nextNumber here sees the freshly built board and counts as the first generated piece.
        val board = createInitialBoard(rules.initialCount)
        return GameSnapshot(
            board = board,
            nextValue = nextNumber(board),
            score = 0,
            best = startingBest,
            moves = rules.moveLimit,
            chainCount = 1,
            level = level,
            target = rules.target,
            mode = mode,
            completed = false,
            failed = false,
        )
    }

    private fun createInitialBoard(initialCount: Int): Map<BloomCell, Int> {
        // Shuffling up front randomizes both the setup pairs and the filler tiles.
        val openCells = allCells.shuffled(random).toMutableList()
        val board = mutableMapOf<BloomCell, Int>()

        // Places two adjacent tiles of the same value so an early merge is available.
        fun addSetupPair(value: Int) {
            // Takes the first shuffled cell with a free neighbor. If none exists, no pair is
            // placed.
            val start = openCells.firstOrNull { cell -> cell.neighbors().any { it in openCells && it in allCells } } ?: return
            val neighbor = start.neighbors().firstOrNull { it in openCells && it in allCells } ?: return
            board[start] = value
            board[neighbor] = value
            openCells.remove(start)
            openCells.remove(neighbor)
        }

        // The paired tiles count toward initialCount. On level 2 with 8 tiles, four come from
        // pairs and four are random.
        if (mode == GameMode.Classic && level >= 2) {
            addSetupPair(2)
            addSetupPair(4)
        }

        while (board.size < initialCount && openCells.isNotEmpty()) {
            val cell = openCells.removeAt(random.nextInt(openCells.size))
            board[cell] = initialTileValue()
        }

        return board
    }

    /**
     * Daily gives 2, 4, 8 at 60/30/10 percent. Levels up to 3 give 2 or 4 at 70/30, levels up to 6
     * give 60/35/5, and higher levels give 50/35/15.
     */
    private fun initialTileValue(): Int = when {
        mode == GameMode.Daily -> when (random.nextInt(100)) {
            in 0..59 -> 2
            in 60..89 -> 4
            else -> 8
        }
        level <= 3 -> if (random.nextInt(100) < 70) 2 else 4
        level <= 6 -> when (random.nextInt(100)) {
            in 0..59 -> 2
            in 60..94 -> 4
            else -> 8
        }
        else -> when (random.nextInt(100)) {
            in 0..49 -> 2
            in 50..84 -> 4
            else -> 8
        }
    }

    /**
     * Reads the rules rather than state.target because nextNumber runs while the first snapshot is
     * still being built and state is unassigned.
     */
    private val levelTarget: Int
        get() = rulesFor(mode, level).target

    private fun nextNumber(board: Map<BloomCell, Int> = emptyMap()): Int {
        // The override returns before the counter, so the every-third rule never applies with it.
        nextNumberOverride?.let { return it() }

        generatedPieces += 1
        // Every third piece on a crowded classic board matches the largest tile that still has room to merge.
        if (mode == GameMode.Classic && level >= 2 && board.size >= 9 && generatedPieces % 3 == 0) {
            // Example: on level 2 with ten tiles, the third piece is the largest value below 64
            // that has an empty neighbor. If no tile qualifies, the random roll below decides.
            board.entries
                .filter { (_, value) -> value < levelTarget }
                .filter { (cell, _) -> cell.neighbors().any { it in allCells && it !in board } }
                .maxOfOrNull { it.value }
                ?.let { return it }
        }

        // Daily rolls 2/4/8 at 58/34/8 percent, and levels up to 4 roll 45/37/18. Levels up to 6
        // roll 2/4/8/16 at 35/33/24/8, and later levels add 32: 30/28/24/14/4.
        val roll = random.nextInt(100)
        return when {
            mode == GameMode.Daily -> when (roll) {
                in 0..57 -> 2
                in 58..91 -> 4
                else -> 8
            }
            level <= 1 -> when (roll) {
                in 0..44 -> 2
                in 45..81 -> 4
                else -> 8
            }
            level <= 4 -> when (roll) {
                in 0..44 -> 2
                in 45..81 -> 4
                else -> 8
            }
            level <= 6 -> when (roll) {
                in 0..34 -> 2
                in 35..67 -> 4
                in 68..91 -> 8
                else -> 16
            }
            else -> when (roll) {
                in 0..29 -> 2
                in 30..57 -> 4
                in 58..81 -> 8
                in 82..95 -> 16
                else -> 32
            }
        }
    }

    companion object {
        /**
         * The six axial offsets to a cell's hexagonal neighbors.
         */
        private val directions = listOf(
            BloomCell(1, 0),
            BloomCell(1, -1),
            BloomCell(0, -1),
            BloomCell(-1, 0),
            BloomCell(-1, 1),
            BloomCell(0, 1),
        )

        // All cells of a radius-2 hexagonal board in axial coordinates, ordered by row then column.
        val allCells: List<BloomCell> = buildList {
            for (r in -2..2) for (q in -2..2) {
                val s = -q - r
                // Keeps cells whose cube distance from the centre is at most 2, which is 1 + 6 +
                // 12 = 19 cells.
                if (maxOf(abs(q), abs(r), abs(s)) <= 2) add(BloomCell(q, r))
            }
        }.sortedWith(compareBy<BloomCell> { it.r }.thenBy { it.q })

        fun rulesFor(mode: GameMode, level: Int): LevelRules {
            // Daily ignores the level, and levels below 1 are treated as level 1.
            if (mode == GameMode.Daily) return LevelRules(target = 128, moveLimit = 22, initialCount = 8)
            val safeLevel = level.coerceAtLeast(1)
            return when (safeLevel) {
                1 -> LevelRules(target = 64, moveLimit = 22, initialCount = 7)
                2 -> LevelRules(target = 64, moveLimit = 24, initialCount = 8)
                3 -> LevelRules(target = 128, moveLimit = 36, initialCount = 7)
                4 -> LevelRules(target = 128, moveLimit = 32, initialCount = 8)
                5 -> LevelRules(target = 256, moveLimit = 38, initialCount = 8)
                6 -> LevelRules(target = 256, moveLimit = 34, initialCount = 9)
                7 -> LevelRules(target = 512, moveLimit = 42, initialCount = 8)
                8 -> LevelRules(target = 512, moveLimit = 38, initialCount = 9)
                9 -> LevelRules(target = 512, moveLimit = 34, initialCount = 9)
                10 -> LevelRules(target = 1024, moveLimit = 48, initialCount = 8)
                11 -> LevelRules(target = 1024, moveLimit = 42, initialCount = 9)
                12 -> LevelRules(target = 1024, moveLimit = 36, initialCount = 10)
                else -> {
                    // Levels past 12 repeat in threes: level 13 gives 54 moves and 8 tiles, 14
                    // gives 48 and 9, 15 gives 42 and 9, and 16 starts over at 54 and 8.
                    val extraBand = (safeLevel - 13) % 3
                    LevelRules(
                        target = 2048,
                        moveLimit = 54 - (extraBand * 6),
                        initialCount = if (extraBand != 0) 9 else 8,
                    )
                }
            }
        }

        /**
         * Results can lie off the board. Callers filter them with allCells or a board lookup.
         */
        fun BloomCell.neighbors(): List<BloomCell> = directions.map { BloomCell(q + it.q, r + it.r) }
    }
}

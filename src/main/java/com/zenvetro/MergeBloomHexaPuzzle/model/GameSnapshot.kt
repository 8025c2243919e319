/*
 * Captures one game state as values: the board's numbers keyed by cell, the counters, the mode and
 * the outcome flags. Fields after failed fall back to null or zero when omitted.
 */
package com.zenvetro.MergeBloomHexaPuzzle.model

data class GameSnapshot(
    val board: Map<BloomCell, Int>,
    val nextValue: Int,
    val score: Int,
    val best: Int,
    val moves: Int,
    val chainCount: Int,
    val level: Int,
    val target: Int,
    val mode: GameMode,
    val completed: Boolean,
    val failed: Boolean,
    val endReason: EndReason? = null,
    val mergesMade: Int = 0,
    val lastCell: BloomCell? = null,
    val hintCell: BloomCell? = null,
)

/*
 * Lists the three ways a game can end, stored in a snapshot.
 */
package com.zenvetro.MergeBloomHexaPuzzle.model

enum class EndReason {
    TargetReached,
    OutOfMoves,
    BoardFull,
}

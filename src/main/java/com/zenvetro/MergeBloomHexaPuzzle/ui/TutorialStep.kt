/*
 * Enumerates tutorial steps in declaration order, each with its message; the last two cover
 * placing a piece, then merging three identical ones.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

enum class TutorialStep(val message: String) {
    Goal("This is your target goal. Reach it to pass the level!"),
    Next("This is the next piece you will place on the board."),
    Moves("These are your remaining moves. Don't run out!"),
    BoardPlace("Tap the highlighted slot to place the piece!"),
    BoardMerge("Awesome! Now merge 3 identical pieces to clear them!")
}

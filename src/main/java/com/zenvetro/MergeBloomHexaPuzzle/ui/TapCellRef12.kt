/*
 * Callable that takes a BloomCell and passes that same cell to tapCell on the BloomAppState it
 * holds.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import com.zenvetro.MergeBloomHexaPuzzle.model.BloomCell

private class TapCellRef12(
    private val state: BloomAppState,
) : (BloomCell) -> Unit {
    override fun invoke(cell: BloomCell) {
        state.tapCell(cell)
    }
}

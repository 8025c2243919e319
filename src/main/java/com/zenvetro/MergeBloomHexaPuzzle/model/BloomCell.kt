/*
 * Identifies a board position by two integers; equal pairs give equal map keys.
 */
package com.zenvetro.MergeBloomHexaPuzzle.model

data class BloomCell(val q: Int, val r: Int)

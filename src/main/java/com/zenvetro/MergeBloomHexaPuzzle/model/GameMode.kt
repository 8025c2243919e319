/*
 * Names the two play modes that a snapshot can record.
 */
package com.zenvetro.MergeBloomHexaPuzzle.model

enum class GameMode {
    Classic,
    Daily,
}

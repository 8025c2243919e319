/*
 * Names the four booster kinds: Blossom, Swirl, Burst and ExtraMoves.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

enum class BoosterType { Blossom, Swirl, Burst, ExtraMoves }

@file:JvmName("PlayerProgressKt")

package com.zenvetro.MergeBloomHexaPuzzle.model

import java.util.Calendar

const val DEFAULT_THEME_ID = "midnight"

// Number of whole days since the epoch in the device's local time zone.
fun currentDayKey(): Int {
    val calendar = Calendar.getInstance()
    // Adding the offset moves the rollover to local midnight; at UTC+2, 23:00 UTC already counts
    // as tomorrow.
    val offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)
    return ((calendar.timeInMillis + offset) / 86_400_000L).toInt()
}

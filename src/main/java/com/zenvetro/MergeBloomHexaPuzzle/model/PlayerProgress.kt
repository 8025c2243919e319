/*
 * Defines the saved player state as an immutable value, plus a helper that counts local calendar
 * days.
 */
package com.zenvetro.MergeBloomHexaPuzzle.model

import java.util.Calendar

const val DEFAULT_THEME_ID = "midnight"

// Number of whole days since the epoch in the device's local time zone.
fun currentDayKey(): Int {
    val calendar = Calendar.getInstance()
    // The zone offset plus the daylight-saving offset turns UTC epoch millis into local wall-clock
    // millis, so days roll over at local midnight.
    val offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)
    // For example, at UTC+2, 23:30 local is 21:30 UTC; adding 7,200,000 ms keeps the time before
    // the day boundary, and division by 86,400,000 drops the partial day.
    return ((calendar.timeInMillis + offset) / 86_400_000L).toInt()
}

data class PlayerProgress(
    val level: Int = 1,
    val experience: Int = 0,
    val bestScore: Int = 0,
    val dailyBest: Int = 0,
    val gamesPlayed: Int = 0,
    val wins: Int = 0,
    val totalMerges: Int = 0,
    val streak: Int = 1,
    val lastPlayedDay: Int = -1,
    val lastGiftDay: Int = -1,
    val lastDailyClaimDay: Int = -1,
    val hints: Int = 3,
    val blossomBoosters: Int = 3,
    val swirlBoosters: Int = 2,
    val burstBoosters: Int = 1,
    val moveBoosters: Int = 2,
    val selectedTheme: String = DEFAULT_THEME_ID,
    val unlockedThemes: Set<String> = setOf(DEFAULT_THEME_ID),
    val soundEnabled: Boolean = true,
    val musicEnabled: Boolean = true,
    val hapticsEnabled: Boolean = true,
    val hasSeenTutorial: Boolean = false,
    val hasRatedApp: Boolean = false,
)

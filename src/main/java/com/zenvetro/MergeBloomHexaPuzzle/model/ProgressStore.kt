/*
 * Persists PlayerProgress in a private SharedPreferences file, with one key per field. load
 * rebuilds a PlayerProgress from those keys, using the same defaults as the data class
 * constructor, so a fresh install reads as a new player. save writes every field back, and clear
 * erases the file. The key strings in load and save must match exactly, or a field quietly falls
 * back to its default. Unlocked themes are stored as one comma-joined string and split again on
 * load.
 */
package com.zenvetro.MergeBloomHexaPuzzle.model

import android.content.Context

class ProgressStore(context: Context) {
    /**
     * MODE_PRIVATE limits the file to this app. The file name must stay the same, or load reads a
     * different, empty file and returns defaults.
     */
    private val preferences = context.getSharedPreferences("merge_bloom_progress", Context.MODE_PRIVATE)

    fun load(): PlayerProgress {
        // For unlocked themes, a stored "a,b" splits into two ids. A stored ",," splits into three
        // blanks, which filtering removes, so takeIf yields null and the set falls back to the
        // default theme alone.
        return PlayerProgress(
            level = preferences.getInt("level", 1),
            experience = preferences.getInt("experience", 0),
            bestScore = preferences.getInt("best_score", 0),
            dailyBest = preferences.getInt("daily_best", 0),
            gamesPlayed = preferences.getInt("games_played", 0),
            wins = preferences.getInt("wins", 0),
            totalMerges = preferences.getInt("total_merges", 0),
            streak = preferences.getInt("streak", 1),
            lastPlayedDay = preferences.getInt("last_played_day", -1),
            lastGiftDay = preferences.getInt("last_gift_day", -1),
            lastDailyClaimDay = preferences.getInt("last_daily_claim_day", -1),
            hints = preferences.getInt("hints", 3),
            blossomBoosters = preferences.getInt("booster_blossom", 3),
            swirlBoosters = preferences.getInt("booster_swirl", 2),
            burstBoosters = preferences.getInt("booster_burst", 1),
            moveBoosters = preferences.getInt("booster_moves", 2),
            selectedTheme = preferences.getString("selected_theme", DEFAULT_THEME_ID) ?: DEFAULT_THEME_ID,
            unlockedThemes = preferences
                .getString("unlocked_themes", DEFAULT_THEME_ID)
                ?.split(',')
                ?.filter { it.isNotBlank() }
                ?.toSet()
                ?.takeIf { it.isNotEmpty() }
                ?: setOf(DEFAULT_THEME_ID),
            soundEnabled = preferences.getBoolean("sound", true),
            musicEnabled = preferences.getBoolean("music", true),
            hapticsEnabled = preferences.getBoolean("haptics", true),
            hasSeenTutorial = preferences.getBoolean("has_seen_tutorial", false),
            hasRatedApp = preferences.getBoolean("has_rated_app", false),
        )
    }

    fun save(progress: PlayerProgress) {
        // All puts are batched in one editor. apply() updates the in-memory values at once and
        // writes to disk in the background, so this call returns without waiting for the write.
        preferences
            .edit()
            .putInt("level", progress.level)
            .putInt("experience", progress.experience)
            .putInt("best_score", progress.bestScore)
            .putInt("daily_best", progress.dailyBest)
            .putInt("games_played", progress.gamesPlayed)
            .putInt("wins", progress.wins)
            .putInt("total_merges", progress.totalMerges)
            .putInt("streak", progress.streak)
            .putInt("last_played_day", progress.lastPlayedDay)
            .putInt("last_gift_day", progress.lastGiftDay)
            .putInt("last_daily_claim_day", progress.lastDailyClaimDay)
            .putInt("hints", progress.hints)
            .putInt("booster_blossom", progress.blossomBoosters)
            .putInt("booster_swirl", progress.swirlBoosters)
            .putInt("booster_burst", progress.burstBoosters)
            .putInt("booster_moves", progress.moveBoosters)
            .putString("selected_theme", progress.selectedTheme)
            .putString("unlocked_themes", progress.unlockedThemes.joinToString(","))
            .putBoolean("sound", progress.soundEnabled)
            .putBoolean("music", progress.musicEnabled)
            .putBoolean("haptics", progress.hapticsEnabled)
            .putBoolean("has_seen_tutorial", progress.hasSeenTutorial)
            .putBoolean("has_rated_app", progress.hasRatedApp)
            .apply()
    }

    fun clear() {
        // Removes every key, so the next load returns all defaults, the same as a new
        // PlayerProgress().
        preferences.edit().clear().apply()
    }
}

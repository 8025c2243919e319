/*
 * Keeps the game's screen-level state in Compose-observable properties: saved player progress, the
 * current screen with a back stack, the active MergeGame, a pending reward and a one-shot message.
 * A run begins in startGame, which builds a MergeGame and shows the Game screen. onGameEnded
 * computes a reward into pendingReward and shows Result. finalizeResult later folds that reward
 * into progress exactly once, and it is reached from goBack, continueAfterResult and
 * leaveResultForHome. Each method that replaces progress also calls store.save, and feedback calls
 * receive the current progress.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.zenvetro.MergeBloomHexaPuzzle.model.BloomCell
import com.zenvetro.MergeBloomHexaPuzzle.model.GameMode
import com.zenvetro.MergeBloomHexaPuzzle.model.MergeGame
import com.zenvetro.MergeBloomHexaPuzzle.model.PlayerProgress
import com.zenvetro.MergeBloomHexaPuzzle.model.ProgressStore
import com.zenvetro.MergeBloomHexaPuzzle.model.RewardSummary
import com.zenvetro.MergeBloomHexaPuzzle.model.currentDayKey

import kotlin.collections.ArrayDeque
import kotlin.math.max

class BloomAppState(context: Context) {
    private val appContext = context.applicationContext
    private val store = ProgressStore(appContext)
    private val feedback = FeedbackController(appContext)

    /**
     * Loaded once at construction; the private setters mean progress changes only through this
     * class's methods, each of which saves right after.
     */
    var progress by mutableStateOf(store.load()); private set
    var screen by mutableStateOf(BloomScreen.Home); private set
    private val backStack = ArrayDeque<BloomScreen>()
    /**
     * The initial game is built from the saved Classic level and best score, before any mode has
     * been chosen.
     */
    var game by mutableStateOf(MergeGame(level = progress.level, startingBest = progress.bestScore)); private set
    var pendingReward by mutableStateOf(RewardSummary()); private set
    /**
     * True only between onGameEnded and finalizeResult, or until startGame, reviveFromBonus or
     * resetProgress clears it; it is a plain field because no UI reads it.
     */
    private var resultPending = false
    var message by mutableStateOf<String?>(null); private set

    /**
     * Re-navigating to the current screen is a no-op. Going Home empties the stack; anything else
     * pushes the screen being left, so Home→Settings→Themes leaves [Home, Settings] for goBack to
     * pop.
     */
    fun navigate(destination: BloomScreen) {
        if (destination == screen) return
        if (destination == BloomScreen.Home) backStack.clear() else backStack.add(screen)
        screen = destination
    }

    /**
     * Game jumps straight to Home with no reward. Result finalizes first so a pending reward is
     * not lost. Other screens pop the stack and fall back to Home when it is empty.
     */
    fun goBack() {
        screen = when (screen) {
            BloomScreen.Home -> BloomScreen.Home
            BloomScreen.Game -> {
                backStack.clear()
                BloomScreen.Home
            }
            BloomScreen.Result -> {
                finalizeResult()
                backStack.clear()
                BloomScreen.Home
            }
            else -> if (backStack.isNotEmpty()) backStack.removeLast() else BloomScreen.Home
        }
    }

    fun dismissMessage() { message = null }
    fun showMessage(value: String) { message = value }

    fun close() { feedback.close() }

    /**
     * The streak is refreshed before the run starts. Daily always uses level 1, dailyBest and the
     * day key as seed, so every Daily start on the same day gets the same seed. Classic uses
     * retryLevel or the saved level, and `and 0x7fffffffL` clears the sign bit so the nanoTime
     * seed converts to a non-negative Int.
     */
    fun startGame(mode: GameMode, retryLevel: Int? = null): Boolean {
        updateStreak()
        val level = if (mode == GameMode.Daily) 1 else retryLevel ?: progress.level
        game = MergeGame(
            mode = mode,
            level = level,
            startingBest = if (mode == GameMode.Daily) progress.dailyBest else progress.bestScore,
            seed = if (mode == GameMode.Daily) currentDayKey()
        else
            (System.nanoTime() and 0x7fffffffL).toInt()
        )
        // A new run discards any unapplied result from the previous one.
        resultPending = false
        pendingReward = RewardSummary()

        // Clearing the stack makes Back from Game always lead Home.
        backStack.clear()
        screen = BloomScreen.Game
        return true
    }

    fun onGameEnded() {
        // Only acts while the Game screen is shown, so a repeated end signal cannot recompute or
        // overwrite the pending reward.
        if (screen != BloomScreen.Game) return
        pendingReward = calculateReward()
        resultPending = true
        screen = BloomScreen.Result
    }

    /**
     * Only a failed run can be revived. The failed result is discarded with resultPending reset,
     * so it is never counted, and play resumes with 3 more moves without spending any booster from
     * progress.
     */
    fun reviveFromBonus() {
        if (!game.state.failed) return
        game.addMoves(3)
        pendingReward = RewardSummary()
        resultPending = false
        screen = BloomScreen.Game
        feedback.reward(progress)
        message = "Ad reward granted: 3 extra moves."
    }

    fun continueAfterResult() {
        // Mode, level and outcome are captured before startGame replaces game.
        val mode = game.state.mode
        val level = game.state.level
        val failed = game.state.failed
        finalizeResult()
        if (mode == GameMode.Daily) {
            screen = BloomScreen.Daily
            return
        }
        // A Classic win advances and a loss retries: winning level 4 starts level 5, losing it
        // restarts level 4.
        val targetLevel = if (!failed) level + 1 else level
        if (!startGame(GameMode.Classic, targetLevel)) {
            screen = BloomScreen.Home
        }
    }

    fun leaveResultForHome() {
        finalizeResult()
        screen = BloomScreen.Home
    }

    /**
     * Returns early when nothing is pending, so repeated navigation away from Result applies the
     * reward at most once.
     */
    private fun finalizeResult() {
        if (!resultPending) return
        // Apply the pending reward once; resultPending guards against applying it twice.
        val finished = game.state
        val reward = pendingReward
        val success = !finished.failed
        val today = currentDayKey()
        val unlocked = progress.unlockedThemes.toMutableSet()
        if (reward.newThemeUnlocked) unlocked.add("lavender")
        // max keeps replays from lowering the level: with saved level 7, winning level 3 gives
        // max(7, 4) = 7.
        val nextLevel = if (finished.mode == GameMode.Classic && success)
            max(progress.level, finished.level + 1)
        else
            progress.level

        // Both modes count toward gamesPlayed, wins and totalMerges, but each best score only
        // updates for its own mode. lastDailyClaimDay moves only on a successful Daily that had
        // not already been claimed today.
        progress = progress.copy(
            level = nextLevel,
            experience = progress.experience + reward.experience,
            bestScore = if (finished.mode == GameMode.Classic) max(progress.bestScore, finished.score) else progress.bestScore,
            dailyBest = if (finished.mode == GameMode.Daily) max(progress.dailyBest, finished.score) else progress.dailyBest,
            gamesPlayed = progress.gamesPlayed + 1,
            wins = progress.wins + if (success) 1 else 0,
            totalMerges = progress.totalMerges + finished.mergesMade,
            lastDailyClaimDay = if (finished.mode == GameMode.Daily && success && !reward.alreadyClaimedDaily) today else progress.lastDailyClaimDay,
            hints = progress.hints + reward.hints,
            blossomBoosters = progress.blossomBoosters + reward.blossomBoosters,
            swirlBoosters = progress.swirlBoosters + reward.swirlBoosters,
            burstBoosters = progress.burstBoosters + reward.burstBoosters,
            moveBoosters = progress.moveBoosters + reward.moveBoosters,
            unlockedThemes = unlocked
        )
        store.save(progress)
        resultPending = false
    }

    /**
     * Reads the finished game state and the saved progress at the moment the run ends; the result
     * is only a preview until finalizeResult applies it.
     */
    private fun calculateReward(): RewardSummary {
        val finished = game.state
        val success = !finished.failed
        return when (finished.mode) {
            GameMode.Daily -> {
                // Compared against the stored claim day, so a second Daily win on the same day
                // falls through to the smaller reward.
                val alreadyClaimed = progress.lastDailyClaimDay == currentDayKey()
                if (success && !alreadyClaimed) {
                    RewardSummary(
                        hints = 1,
                        blossomBoosters = 1,
                        swirlBoosters = 1,
                        experience = 80
                    )
                } else {
                    // Repeat or failed Daily runs give 30 or 10 experience, plus a hint only on
                    // success.
                    RewardSummary(
                        experience = if (success) 30 else 10,
                        alreadyClaimedDaily = alreadyClaimed,
                        hints = if (success) 1 else 0
                    )
                }
            }

            else -> if (success) {
                // Classic win rewards depend on level divisibility and grow by 10 experience per
                // level. Level 6 gives a swirl (6 % 3) and a move booster (even), plus 50 + 60 =
                // 110 experience. Level 4 gives burst and move boosters and 90 experience.
                RewardSummary(
                    blossomBoosters = if (finished.level % 2 == 1) 1 else 0,
                    swirlBoosters = if (finished.level % 3 == 0) 1 else 0,
                    burstBoosters = if (finished.level % 4 == 0) 1 else 0,
                    moveBoosters = if (finished.level % 2 == 0) 1 else 0,
                    experience = 50 + finished.level * 10,
                    // Lavender is granted on the first win unless it is already unlocked.
                    newThemeUnlocked = progress.wins == 0 && !progress.unlockedThemes.contains("lavender")
                )
            } else {
                // Any Classic loss yields a flat 10 experience.
                RewardSummary(experience = 10)
            }
        }
    }

    /**
     * A merge is detected by comparing mergesMade before and after the tap; a rejected tap gives
     * only error feedback.
     */
    fun tapCell(cell: BloomCell) {
        val before = game.state.mergesMade
        val moved = game.tap(cell)
        if (!moved) { feedback.error(progress); return }
        feedback.tap(progress)
        if (game.state.mergesMade > before) feedback.merge(progress)
    }

    /**
     * Mirrors the counters in progress; it does not check whether the game could accept the
     * booster now.
     */
    fun hasBooster(type: BoosterType): Boolean = when (type) {
        BoosterType.Blossom -> progress.blossomBoosters > 0
        BoosterType.Swirl -> progress.swirlBoosters > 0
        BoosterType.Burst -> progress.burstBoosters > 0
        BoosterType.ExtraMoves -> progress.moveBoosters > 0
    }

    /**
     * Ad rewards are saved immediately, independent of any run in progress.
     */
    fun grantHintFromAd() {
        progress = progress.copy(hints = progress.hints + 1); store.save(progress)
        feedback.reward(progress); message = "Ad reward earned: 1 hint."
    }

    fun grantBoosterFromAd(type: BoosterType) {
        progress = when (type) {
            BoosterType.Blossom -> progress.copy(blossomBoosters = progress.blossomBoosters + 1)
            BoosterType.Swirl -> progress.copy(swirlBoosters = progress.swirlBoosters + 1)
            BoosterType.Burst -> progress.copy(burstBoosters = progress.burstBoosters + 1)
            BoosterType.ExtraMoves -> progress.copy(moveBoosters = progress.moveBoosters + 1)
        }
        store.save(progress); feedback.reward(progress)
        val label = when (type) {
            BoosterType.Blossom -> "Bloom booster"
            BoosterType.Swirl -> "Swirl booster"
            BoosterType.Burst -> "Burst booster"
            // The +5 label matches the addMoves(5) applied when this booster is used.
            BoosterType.ExtraMoves -> "+5 Moves booster"
        }
        message = "Ad reward earned: 1 $label."
    }

    /**
     * A hint is spent only when game.showHint reports that it showed one.
     */
    fun useHint() {
        if (progress.hints <= 0) { message = "No hints left. Claim the daily gift or earn more rewards."; feedback.error(progress); return }
        if (game.showHint()) {
            progress = progress.copy(hints = progress.hints - 1); store.save(progress); feedback.tap(progress)
        }
    }

    /**
     * The count is checked first, the game then tries the booster, and the saved count drops only
     * if the game accepted it. A booster that completes the board routes through onGameEnded so
     * the run still reaches Result.
     */
    fun useBooster(type: BoosterType) {
        val count = when (type) {
            BoosterType.Blossom -> progress.blossomBoosters
            BoosterType.Swirl -> progress.swirlBoosters
            BoosterType.Burst -> progress.burstBoosters
            BoosterType.ExtraMoves -> progress.moveBoosters
        }
        if (count <= 0) { message = "That booster is empty. Win levels or the daily challenge to earn more."; feedback.error(progress); return }
        val used = when (type) {
            BoosterType.Blossom -> game.useBlossomBooster()
            BoosterType.Swirl -> game.useSwirlBooster()
            BoosterType.Burst -> game.useBurstBooster()
            BoosterType.ExtraMoves -> game.addMoves(5)
        }
        if (!used) { message = "This booster cannot be used right now."; feedback.error(progress); return }
        progress = when (type) {
            BoosterType.Blossom -> progress.copy(blossomBoosters = progress.blossomBoosters - 1)
            BoosterType.Swirl -> progress.copy(swirlBoosters = progress.swirlBoosters - 1)
            BoosterType.Burst -> progress.copy(burstBoosters = progress.burstBoosters - 1)
            BoosterType.ExtraMoves -> progress.copy(moveBoosters = progress.moveBoosters - 1)
        }
        store.save(progress); feedback.merge(progress)
        if (game.state.completed) onGameEnded()
    }

    /**
     * Allowed once per day key; multiplier scales each item, so 2 grants +2 hints, +2 Bloom and +2
     * Swirl.
     */
    fun claimDailyGift(multiplier: Int = 1) {
        val today = currentDayKey()
        if (progress.lastGiftDay == today) { message = "Today's gift is already claimed."; return }
        progress = progress.copy(
            lastGiftDay = today,
            hints = progress.hints + multiplier,
            blossomBoosters = progress.blossomBoosters + multiplier,
            swirlBoosters = progress.swirlBoosters + multiplier
        )
        store.save(progress); feedback.reward(progress)
        message = if (multiplier > 1) "Daily Gift: +$multiplier Hint, +$multiplier Bloom, +$multiplier Swirl" else "Daily Gift: +1 Hint, +1 Bloom, +1 Swirl"
    }

    /**
     * Unlocked themes are simply selected. Otherwise progress.level must reach requiredLevel, so
     * Golden Garden at level 6 only shows a message, and unlocking also selects the theme.
     */
    fun unlockOrSelectTheme(theme: ThemeOption) {
        if (progress.unlockedThemes.contains(theme.id)) {
            progress = progress.copy(selectedTheme = theme.id); store.save(progress); feedback.tap(progress); message = "${theme.name} selected."; return
        }
        if (progress.level < theme.requiredLevel) { message = "Reach Level ${theme.requiredLevel} to unlock ${theme.name}."; return }
        progress = progress.copy(selectedTheme = theme.id, unlockedThemes = progress.unlockedThemes + theme.id)
        store.save(progress); feedback.reward(progress); message = "${theme.name} unlocked and selected."
    }

    /**
     * Toggles update and save progress only; the game itself is untouched.
     */
    fun setSound(enabled: Boolean) { progress = progress.copy(soundEnabled = enabled); store.save(progress) }

    fun setMusic(enabled: Boolean) { progress = progress.copy(musicEnabled = enabled); store.save(progress) }

    fun setHaptics(enabled: Boolean) { progress = progress.copy(hapticsEnabled = enabled); store.save(progress) }

    fun completeTutorial() {
        if (!progress.hasSeenTutorial) {
            progress = progress.copy(hasSeenTutorial = true)
            store.save(progress)
        }
    }

    fun markAppRated() {
        if (!progress.hasRatedApp) {
            progress = progress.copy(hasRatedApp = true)
            store.save(progress)
        }
    }

    /**
     * Stored data is cleared, then fresh defaults are saved, and the game restarts at level 1
     * without the old best score.
     */
    fun resetProgress() {
        store.clear(); progress = PlayerProgress(); store.save(progress)
        game = MergeGame(level = 1)
        pendingReward = RewardSummary()
        resultPending = false
        backStack.clear()
        screen = BloomScreen.Home
        message = "Progress reset."
    }

    /**
     * Runs at most once per day key. If the last play was exactly yesterday the streak grows (4
     * becomes 5); any longer gap resets it to 1.
     */
    private fun updateStreak() {
        val today = currentDayKey()
        if (progress.lastPlayedDay == today) return
        val streak = if (progress.lastPlayedDay == today - 1) progress.streak + 1 else 1
        progress = progress.copy(streak = streak, lastPlayedDay = today)
        store.save(progress)
    }
}

/**
 * Entries are id, name, description and required level. Lavender needs level 3 here but is also
 * granted by calculateReward on the first Classic win.
 */
val bloomThemes = listOf(
    ThemeOption("midnight", "Midnight Bloom", "The original dark botanical garden.", 1),
    ThemeOption("lavender", "Lavender Dusk", "A dreamy violet valley after sunset.", 3),
    ThemeOption("golden", "Golden Garden", "Warm amber light and glowing petals.", 7),
    ThemeOption("mint", "Mint Meadow", "A calm green garden with cool highlights.", 12)
)

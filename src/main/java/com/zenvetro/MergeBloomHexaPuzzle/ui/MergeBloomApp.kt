/*
 * Hosts the app's single Compose root. A remembered BloomAppState decides which screen is drawn,
 * and every screen callback goes back into that state, sometimes through the rewarded-ad
 * controller first. Rewarded ads gate the doubled daily gift, hints when none are left, missing
 * boosters and revives, and an interstitial may come before leaving the result screen. The screen
 * area sits above a fixed banner, with a short-lived message overlay on top. Ambient music follows
 * the music setting and the lifecycle, and the state is closed when the root leaves composition.
 */
package com.zenvetro.MergeBloomHexaPuzzle.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.media.MediaPlayer
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.play.core.review.ReviewManagerFactory
import com.zenvetro.MergeBloomHexaPuzzle.R
import com.zenvetro.MergeBloomHexaPuzzle.RewardedAdsController
import com.zenvetro.MergeBloomHexaPuzzle.model.GameMode
import com.zenvetro.MergeBloomHexaPuzzle.model.PlayerProgress
import kotlinx.coroutines.delay

/**
 * Unwraps nested ContextWrapper layers recursively until it reaches an Activity. A Context that is
 * neither gives null, so callers must handle that case; requestReview simply does nothing then.
 */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

@Composable
fun MergeBloomApp(rewardedAds: RewardedAdsController) {
    val context = LocalContext.current
    // remember has no keys, so one BloomAppState is built from the first context seen and kept
    // across recompositions; a later context change does not rebuild it.
    val state = remember { BloomAppState(context) }
    // The review request is asynchronous. The flow is launched only when the request task
    // succeeds, and markAppRated runs when the launch task completes, whatever its outcome.
    val requestReview = remember(context, state) {
        {
            val activity = context.findActivity()
            if (activity != null) {
                val manager = ReviewManagerFactory.create(activity)
                manager.requestReviewFlow().addOnCompleteListener { request ->
                    if (request.isSuccessful) {
                        manager.launchReviewFlow(activity, request.result).addOnCompleteListener {
                            state.markAppRated()
                        }
                    }
                }
            }
        }
    }
    // System back is intercepted only on secondary screens. On Home and Game the handler is
    // disabled, so back falls through to whatever handles it outside this composable.
    BackHandler(enabled = state.screen != BloomScreen.Home && state.screen != BloomScreen.Game) {
        state.goBack()
    }
    // The effect is keyed on the remembered state, so close runs once when MergeBloomApp leaves
    // the composition, not on each recomposition.
    DisposableEffect(state) {
        onDispose { state.close() }
    }

    // Flipping the music setting re-keys the effect inside AmbientMusic, so the player is created
    // or released along with it.
    AmbientMusic(enabled = state.progress.musicEnabled)

    // Screens below read the selected theme through LocalBloomThemeId, so changing
    // progress.selectedTheme reaches them without a parameter.
    CompositionLocalProvider(LocalBloomThemeId provides state.progress.selectedTheme) {
        Column(Modifier.fillMaxSize()) {
        // weight(1f) gives the screens all the height the banner does not take, which keeps the
        // banner laid out below them.
        Box(Modifier.weight(1f).fillMaxWidth()) {
        when (state.screen) {
            BloomScreen.Home -> HomeScreen(
                progress = state.progress,
                onPlay = { state.startGame(GameMode.Classic) },
                onDaily = { state.navigate(BloomScreen.Daily) },
                onThemes = { state.navigate(BloomScreen.Themes) },
                onStats = { state.navigate(BloomScreen.Stats) },
                onProfile = { state.navigate(BloomScreen.Profile) },
                onSettings = { state.navigate(BloomScreen.Settings) },
                onHowToPlay = { state.navigate(BloomScreen.HowToPlay) },
                onClaimDailyReward = { doubleReward ->
                    if (doubleReward) {
                        // Only the doubled claim is ad-gated. The gift is granted with multiplier
                        // 2 only if the reward callback fires; if no ad is available, a message is
                        // shown and nothing is claimed.
                        rewardedAds.showRewardedAd(
                            placement = "daily_gift_x2",
                            onRewardEarned = { state.claimDailyGift(multiplier = 2) },
                            onUnavailable = state::showMessage,
                        )
                    } else {
                        state.claimDailyGift(multiplier = 1)
                    }
                },
            )

            BloomScreen.Game -> GameScreen(
                state = state.game,
                progress = state.progress,
                onHome = { state.navigate(BloomScreen.Home) },
                onSelectTile = state::tapCell,
                onHint = {
                    if (state.progress.hints > 0) {
                        // Stocked hints are spent directly. Only at zero is an ad offered, and
                        // that grants a hint through grantHintFromAd rather than using one.
                        state.useHint()
                    } else {
                        rewardedAds.showRewardedAd(
                            placement = "hint",
                            onRewardEarned = state::grantHintFromAd,
                            onUnavailable = state::showMessage,
                        )
                    }
                },
                onGameEnded = state::onGameEnded,
                onBooster = { type ->
                    if (state.hasBooster(type)) {
                        state.useBooster(type)
                    } else {
                        // The placement name comes from the enum constant; for example, a constant
                        // named SHUFFLE would give booster_shuffle.
                        rewardedAds.showRewardedAd(
                            placement = "booster_${type.name.lowercase()}",
                            onRewardEarned = { state.grantBoosterFromAd(type) },
                            onUnavailable = state::showMessage,
                        )
                    }
                },
                onSettings = { state.navigate(BloomScreen.Settings) },
                onDismissTutorial = state::completeTutorial,
            )

            // Reads the finished game's snapshot and the pending reward straight from state.
            BloomScreen.Result -> CompleteScreen(
                snapshot = state.game.state,
                reward = state.pendingReward,
                onContinue = {
                    // An interstitial is shown after every third game; a review is requested on reaching level 3.
                    val showInterstitial = state.progress.gamesPlayed > 0 && state.progress.gamesPlayed % 3 == 0
                    fun proceed() {
                        // A review is asked for only at exactly level 3, when not yet rated and
                        // when the game did not fail. The check runs before continueAfterResult
                        // changes the state. gamesPlayed values 3, 6 and 9 show an interstitial
                        // first, while 0 is excluded even though 0 % 3 == 0.
                        if (state.progress.level == 3 && !state.progress.hasRatedApp && !state.game.state.failed) requestReview()
                        state.continueAfterResult()
                    }
                    if (showInterstitial) {
                        // proceed is passed as the interstitial's completion callback, so
                        // navigation happens only when the controller calls it.
                        rewardedAds.showInterstitialAd(::proceed)
                    } else {
                        proceed()
                    }
                },
                onRevive = {
                    rewardedAds.showRewardedAd(
                        placement = "revive_3_moves",
                        onRewardEarned = state::reviveFromBonus,
                        onUnavailable = state::showMessage,
                    )
                },
                onHome = {
                    val showInterstitial = state.progress.gamesPlayed > 0 && state.progress.gamesPlayed % 3 == 0
                    fun proceed() {
                        // This uses the same interstitial and review rules as onContinue, but it
                        // ends by returning home instead of continuing.
                        if (state.progress.level == 3 && !state.progress.hasRatedApp && !state.game.state.failed) requestReview()
                        state.leaveResultForHome()
                    }
                    if (showInterstitial) {
                        rewardedAds.showInterstitialAd(::proceed)
                    } else {
                        proceed()
                    }
                },
            )

            BloomScreen.Daily -> DailyChallengeScreen(
                progress = state.progress,
                onPlay = { state.startGame(GameMode.Daily) },
                onBack = state::goBack,
            )

            BloomScreen.Themes -> ThemesScreen(
                progress = state.progress,
                onBack = state::goBack,
                onSelect = state::unlockOrSelectTheme,
            )

            BloomScreen.Stats -> StatsScreen(
                progress = state.progress,
                onBack = state::goBack,
            )

            BloomScreen.Profile -> ProfileScreen(
                progress = state.progress,
                onSettings = { state.navigate(BloomScreen.Settings) },
                onHowToPlay = { state.navigate(BloomScreen.HowToPlay) },
                onRateApp = requestReview,
                onBack = state::goBack,
            )

            BloomScreen.Settings -> SettingsScreen(
                progress = state.progress,
                onBack = state::goBack,
                onToggleHaptics = state::setHaptics,
                onToggleMusic = state::setMusic,
                onToggleSound = state::setSound,
                onOpenPrivacyChoices = {
                    rewardedAds.showPrivacyOptions(
                        onComplete = { state.showMessage("Privacy choices updated.") },
                        onUnavailable = state::showMessage,
                    )
                },
                onResetProgress = state::resetProgress,
                onRateApp = requestReview,
            )

            BloomScreen.HowToPlay -> HowToPlayScreen(
                onBack = state::goBack,
            )
        }

            // The message is drawn after the screen inside the same Box, so it overlays the
            // screen. It disappears once dismissMessage clears state.message.
            state.message?.let { message ->
                AppMessage(message = message, onDismiss = state::dismissMessage)
            }
        }
        // The banner sits outside the weighted Box, so it keeps its own height below every screen,
        // including Game.
        BannerAd()
        }
    }
}

@Composable
private fun AppMessage(message: String, onDismiss: () -> Unit) {
    // The effect is keyed on the text, so a new message restarts the 2.8 s timer, while an
    // identical string keeps the running one. Tapping dismisses the message early.
    LaunchedEffect(message) {
        delay(2_800)
        onDismiss()
    }
    // safeDrawingPadding keeps the message clear of system bars and cutouts.
    Box(
        Modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .padding(16.dp),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Text(
            text = message,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(BloomColors.surfaceRaised.copy(alpha = 0.98f))
                .clickable(onClick = onDismiss)
                .padding(horizontal = 16.dp, vertical = 13.dp),
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun AmbientMusic(enabled: Boolean) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Any change to enabled or lifecycleOwner disposes the old player and observer and builds new
    // ones, so each effect owns at most one player.
    DisposableEffect(enabled, lifecycleOwner) {
        val mediaPlayer = if (enabled) {
            // MediaPlayer.create can return null. Every later call uses ?. so a missing player
            // just means silence.
            MediaPlayer.create(context, R.raw.ambient_bloom)?.apply {
                isLooping = true
                setVolume(0.16f, 0.16f)
            }
        } else {
            null
        }
        // Playback pauses on ON_STOP and resumes on ON_START. runCatching swallows exceptions
        // thrown by calls made in an unsuitable player state.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> runCatching { mediaPlayer?.start() }
                Lifecycle.Event.ON_STOP -> runCatching { mediaPlayer?.pause() }
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // When the lifecycle is already at least STARTED, playback begins right away instead of
        // waiting for a later ON_START.
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            runCatching { mediaPlayer?.start() }
        }
        // The observer is removed before release, so no lifecycle event touches the player after
        // it is freed. stop is wrapped because it can throw in some player states.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            runCatching { mediaPlayer?.stop() }
            mediaPlayer?.release()
        }
    }
}

/**
 * The factory runs once per AndroidView instance, so the banner is built and its ad requested
 * once, not on every recomposition.
 */
@Composable
fun BannerAd() {
    AndroidView(
        factory = { context ->
            AdView(context).apply {
                setAdSize(AdSize.BANNER)
                adUnitId = "ca-app-pub-0000000000000000/0000000000"
                loadAd(AdRequest.Builder().build())
            }
        },
        modifier = Modifier.fillMaxWidth(),
    )
}

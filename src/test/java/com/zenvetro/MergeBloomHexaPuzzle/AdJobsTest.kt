/*
 * UI tests for rewarded ads: a revive after a lost run, hints and a booster taken from stock first
 * and then earned through an ad, and the daily gift claimed with no network or with no ad loaded.
 * Each test starts the app with a given PlayerProgress through JobTest and checks the text shown
 * as well as the progress in saved.
 */
package com.zenvetro.MergeBloomHexaPuzzle

import com.zenvetro.MergeBloomHexaPuzzle.model.GameMode
import com.zenvetro.MergeBloomHexaPuzzle.model.MergeGame
import com.zenvetro.MergeBloomHexaPuzzle.model.PlayerProgress
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** Jobs 6, 7, 8 and 18: rewarded ads through RewardedAdsController and the ad stand-ins. */
class AdJobsTest : JobTest() {
    @Test
    @Config(qualifiers = PHONE)
    fun job6ReviveGoesOnWithThreeMoreMoves() {
        start(PlayerProgress(hasSeenTutorial = true), online = true)
        tap("Play Level 1")
        var wins = 0
        // Plays levels until one is lost, counting the wins along the way, so the revive offer
        // appears on the losing run.
        while (playToEnd()) { wins++; tap("Next Level") }
        tap("Watch • +3")
        shows("Ad reward granted: 3 extra moves.")
        // After the revive, the move count is the count at the end of the run plus three.
        assertEquals("${movesAtEnd + 3}", stat("Moves"))
        assertEquals(wins, saved.gamesPlayed) // the lost run is not recorded
    }

    @Test
    fun job7HintFromStockThenFromAnAd() {
        start(PlayerProgress(hints = 1, hasSeenTutorial = true), online = true)
        tap("Play Level 1")
        // The first tap uses the single stocked hint; after it the button's detail switches to the
        // ad offer and saved hints drop to 0.
        tap("Hint")
        shows("Watch ad: 1 hint")
        assertEquals(0, saved.hints)
        // With the stock empty, the same button grants a hint through the ad, taking saved hints
        // back to 1.
        tap("Hint")
        shows("Ad reward earned: 1 hint.")
        assertEquals(1, saved.hints)
    }

    @Test
    fun job8BoosterFromStockThenFromAnAd() {
        start(PlayerProgress(moveBoosters = 1, hasSeenTutorial = true), online = true)
        tap("Play Level 1")
        tap("+5 Moves")
        // Taking the stocked booster raises the moves from the Classic level 1 limit by five.
        assertEquals("${MergeGame.rulesFor(GameMode.Classic, 1).moveLimit + 5}", stat("Moves"))
        shows("Watch ad: 1 +5 Moves booster")
        assertEquals(0, saved.moveBoosters)
        tap("+5 Moves")
        shows("Ad reward earned: 1 +5 Moves booster.")
        assertEquals(1, saved.moveBoosters)
    }

    @Test
    fun job18WithoutANetworkOrALoadedAdNothingIsGranted() {
        // start() with no arguments runs offline with default progress, so the doubled claim
        // cannot find an ad.
        start()
        tap("Claim x2 (ad)")
        message("No internet connection. No ad was found.")
        assertEquals(PlayerProgress(), saved)
        goOnline() // online now, but nothing was loaded while offline
        tap("Claim x2 (ad)")
        message("No ad was found. Please try again in a moment.")
        assertEquals(PlayerProgress(), saved)
        tap("Claim")
        // A plain claim gives one hint, so reaching 4 means the default PlayerProgress holds 3
        // hints.
        assertEquals(4, saved.hints)
    }
}

/*
 * Calls RewardedAdsController directly on a plain Robolectric activity and switches the shadow
 * network between validated and unvalidated between calls. Every callback appends to one events
 * list, so each test asserts the exact order and number of rewards, errors and completions. The
 * controller keeps consent and loaded-ad state from one call to the next, so each expected outcome
 * depends on the order of initialize, show and the network changes in that test.
 */
package com.zenvetro.MergeBloomHexaPuzzle

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import com.zenvetro.MergeBloomHexaPuzzle.RewardedAdsController.Companion.NO_INTERNET_MESSAGE
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class RewardedAdsControllerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
    /**
     * Holds "reward" for each reward callback and the message text for each failure.
     */
    private val events = mutableListOf<String>()

    /** Connected always; validated only when [validated], as the controller asks for both. */
    private fun network(validated: Boolean) {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NET_CAPABILITY_INTERNET)
        if (validated) shadowOf(capabilities).addCapability(NET_CAPABILITY_VALIDATED)
        // This replaces the capabilities of the active network, so each call overrides the one
        // before it.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * Every rewarded show in these tests uses the "hint" placement: a reward adds "reward" and a
     * failure adds its message.
     */
    private fun RewardedAdsController.show() = showRewardedAd("hint", { events += "reward" }, { events += it })

    @Test
    fun rewardedAdSaysWhyItIsUnavailableAndRewardsOnceWhenShown() {
        val ads = RewardedAdsController(activity)
        // Offline, the first show fails with NO_INTERNET_MESSAGE and does not ask for consent.
        network(validated = false)
        ads.show()
        network(validated = true)
        ads.show() // consent is not asked yet: this asks for it, and the ad loads
        // The ad loaded during the previous call is shown here and rewards once.
        ads.show()
        assertEquals(listOf(NO_INTERNET_MESSAGE, "No ad was found. Complete the privacy prompt and try again.", "reward"), events)

        events.clear()
        val late = RewardedAdsController(activity)
        network(validated = false)
        late.initialize() // consent given, but no ad can load offline
        network(validated = true)
        late.show()
        // After the first show finds no ad, an ad is ready for both of the next two calls, and
        // each rewards exactly once.
        late.show()
        late.show()
        assertEquals(listOf("No ad was found. Please try again in a moment.", "reward", "reward"), events)
    }

    @Test
    fun interstitialCompletesOnceWhetherOrNotOneIsShown() {
        val ads = RewardedAdsController(activity)
        network(validated = false)
        ads.initialize()
        ads.showInterstitialAd { events += "offline" }
        network(validated = true)
        ads.showInterstitialAd { events += "none cached" }
        ads.showInterstitialAd { events += "shown" }
        // The completion runs exactly once in each case: offline, online with no ad ready, and
        // once an ad is ready.
        assertEquals(listOf("offline", "none cached", "shown"), events)
    }

    @Test
    fun privacyOptionsNeedTheNetworkAndCompleteOnSuccess() {
        val ads = RewardedAdsController(activity)
        network(validated = false)
        // Offline, only the error callback runs.
        ads.showPrivacyOptions({ events += "done" }, { events += it })
        network(validated = true)
        ads.initialize()
        ads.showPrivacyOptions({ events += "done" }, { events += it })
        // With consent already given through initialize, the first rewarded show succeeds, unlike
        // the first online show in the first test.
        ads.show()
        assertEquals(listOf(NO_INTERNET_MESSAGE, "done", "reward"), events)
    }
}

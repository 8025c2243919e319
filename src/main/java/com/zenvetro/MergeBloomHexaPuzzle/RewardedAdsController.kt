/*
 * Keeps ads behind the consent SDK and a validated network, and holds at most one rewarded ad and
 * one interstitial ad ready. initialize asks for consent info and may show the form, and both
 * outcomes end in initializeAdsWhenAllowed, which starts Mobile Ads once and triggers loads. Each
 * show method takes the cached ad, empties its slot, attaches callbacks that reload after
 * dismissal or a failed show, and reports back through caller lambdas. The shared state is the
 * adsInitialized flag, two loading flags and two nullable slots, which callers and SDK callbacks
 * both change.
 */
package com.zenvetro.MergeBloomHexaPuzzle

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

/**
 * Owns Mobile Ads initialization, consent refresh, and one cached rewarded ad and one cached
 * interstitial ad.
 *
 * The loading guards prevent duplicate requests while an ad is pending. Each ad instance is shown
 * at most once; a fresh one is loaded after it is dismissed or fails to show.
 */
class RewardedAdsController(private val activity: Activity) {
    private val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
    /**
     * This is set before MobileAds.initialize is called, so later consent callbacks only trigger
     * loads instead of starting the SDK again.
     */
    private var adsInitialized = false
    private var isLoadingRewarded = false
    private var isLoadingInterstitial = false
    private var rewardedAd: RewardedAd? = null
    private var interstitialAd: InterstitialAd? = null

    fun initialize() {
        val parameters = ConsentRequestParameters.Builder().build()
        // On success, the form's completion runs initializeAdsWhenAllowed. On an update error it
        // still runs, and canRequestAds there decides from whatever consent is already stored.
        consentInformation.requestConsentInfoUpdate(
            activity,
            parameters,
            { UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { initializeAdsWhenAllowed() } },
            { initializeAdsWhenAllowed() },
        )
    }

    /**
     * Checks run in this order: network, consent, cache. Each failure calls onUnavailable once. On
     * a consent or cache failure, it first starts the step that can fix it, so a later tap may
     * succeed.
     */
    fun showRewardedAd(placement: String, onRewardEarned: () -> Unit, onUnavailable: (String) -> Unit) {
        if (!hasValidatedInternet()) {
            onUnavailable(NO_INTERNET_MESSAGE)
            return
        }
        if (!consentInformation.canRequestAds()) {
            initialize()
            onUnavailable("No ad was found. Complete the privacy prompt and try again.")
            return
        }

        val ad = rewardedAd
        if (ad == null) {
            loadRewardedAd()
            onUnavailable("No ad was found. Please try again in a moment.")
            return
        }

        // Clear the reference before AdMob begins presenting so callbacks cannot observe a reusable
        // instance and double presentation is impossible from this object.
        rewardedAd = null
        // If the reward listener has already fired, the failure callback stays silent, so one show
        // never reports both a reward and unavailability.
        var rewardEarned = false
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            // Dismissal only refills the slot, so a user who closes early gets neither
            // onRewardEarned nor onUnavailable.
            override fun onAdDismissedFullScreenContent() {
                loadRewardedAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                loadRewardedAd()
                if (!rewardEarned) onUnavailable("No ad was found. Please try again later.")
            }
        }
        // The placement string is attached as custom data to the server-side verification callback
        // for this impression.
        val ssvOptions = ServerSideVerificationOptions.Builder()
            .setCustomData(placement)
            .build()
        ad.setServerSideVerificationOptions(ssvOptions)
        // This lambda is the user-earned-reward listener and is the only place onRewardEarned is
        // called.
        ad.show(activity) {
            rewardEarned = true
            onRewardEarned()
        }
    }

    /**
     * On every path here, onComplete runs once. It runs at once when ads are blocked or none is
     * cached; otherwise it runs after dismissal or a failed show, so callers can resume their flow
     * from it.
     */
    fun showInterstitialAd(onComplete: () -> Unit) {
        if (!hasValidatedInternet() || !consentInformation.canRequestAds()) {
            onComplete()
            return
        }

        val ad = interstitialAd
        if (ad == null) {
            loadInterstitialAd()
            onComplete()
            return
        }

        interstitialAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                loadInterstitialAd()
                onComplete()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                loadInterstitialAd()
                onComplete()
            }
        }
        ad.show(activity)
    }

    fun showPrivacyOptions(onComplete: () -> Unit, onUnavailable: (String) -> Unit) {
        if (!hasValidatedInternet()) {
            onUnavailable(NO_INTERNET_MESSAGE)
            return
        }
        // The form is only offered when the consent SDK reports that privacy options are required
        // for this user.
        if (consentInformation.privacyOptionsRequirementStatus != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            onUnavailable("Privacy options are not required on this device.")
            return
        }
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { error ->
            if (error != null) {
                onUnavailable("Privacy options could not be opened. Please try again.")
            } else {
                // Drop inventory requested under the previous choices, then reinitialize under the
                // updated consent state.
                rewardedAd = null
                interstitialAd = null
                // Because adsInitialized is normally already true, this call only refills the
                // rewarded slot under the new consent; the interstitial slot refills on its next show.
                initializeAdsWhenAllowed()
                onComplete()
            }
        }
    }

    /**
     * Every consent path ends here. The first allowed call starts the SDK and loads both ads in
     * its completion; later calls only refill the rewarded slot.
     */
    private fun initializeAdsWhenAllowed() {
        if (!consentInformation.canRequestAds()) return
        if (adsInitialized) {
            loadRewardedAd()
            return
        }
        adsInitialized = true
        MobileAds.initialize(activity) {
            loadRewardedAd()
            loadInterstitialAd()
        }
    }

    private fun loadRewardedAd() {
        // The loading guard, one-slot cache, consent gate, and connectivity gate together prevent
        // duplicate and avoidable load attempts.
        if (!adsInitialized || isLoadingRewarded || rewardedAd != null || !consentInformation.canRequestAds() || !hasValidatedInternet()) return
        // The flag is set before the asynchronous request, so a call during loading returns at the
        // guard. Both callbacks clear it, so a failure leaves the next show call free to retry.
        isLoadingRewarded = true
        RewardedAd.load(
            activity,
            "YOUR_REWARDED_AD_UNIT_ID",
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    isLoadingRewarded = false
                    rewardedAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoadingRewarded = false
                    // Failed requests remain in the normal cache-empty retry path.
                    rewardedAd = null
                }
            },
        )
    }

    private fun loadInterstitialAd() {
        // This uses the same five guards as the rewarded load, applied to the interstitial slot
        // and its own loading flag.
        if (!adsInitialized || isLoadingInterstitial || interstitialAd != null || !consentInformation.canRequestAds() || !hasValidatedInternet()) return
        isLoadingInterstitial = true
        InterstitialAd.load(
            activity,
            "YOUR_INTERSTITIAL_AD_UNIT_ID",
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    isLoadingInterstitial = false
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoadingInterstitial = false
                    interstitialAd = null
                }
            },
        )
    }

    /**
     * Both INTERNET and VALIDATED are required, so a network that is connected but has not passed
     * the system check, such as a captive portal, counts as offline.
     */
    private fun hasValidatedInternet(): Boolean {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    companion object {
        /**
         * This one message is shared by the rewarded and privacy flows whenever the network check
         * fails.
         */
        const val NO_INTERNET_MESSAGE = "No internet connection. No ad was found."
    }
}

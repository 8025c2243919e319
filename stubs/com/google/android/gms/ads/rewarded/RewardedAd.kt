// Stand-in for the Google Mobile Ads SDK, which the package registries do not serve.
// Written from this app's call sites only; it shows no ads and makes no network requests.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardedAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /** Accepted and dropped. */
    @Suppress("UNUSED_PARAMETER")
    fun setServerSideVerificationOptions(options: ServerSideVerificationOptions) = Unit

    /**
     * Shows nothing. On the calling thread, grants the reward and then reports the ad as
     * dismissed.
     */
    @Suppress("UNUSED_PARAMETER")
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        listener.onUserEarnedReward(object : RewardItem {})
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        /** Hands one new ad to onAdLoaded at once, on the calling thread. */
        @Suppress("UNUSED_PARAMETER")
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: RewardedAdLoadCallback) {
            loadCallback.onAdLoaded(RewardedAd())
        }
    }
}

// Stand-in for the Google Mobile Ads SDK, which the package registries do not serve.
// Written from this app's call sites only; it shows no ads and makes no network requests.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /** Shows nothing. Reports the ad as dismissed at once, on the calling thread. */
    @Suppress("UNUSED_PARAMETER")
    fun show(activity: Activity) {
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        /** Hands one new ad to onAdLoaded at once, on the calling thread. */
        @Suppress("UNUSED_PARAMETER")
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            loadCallback.onAdLoaded(InterstitialAd())
        }
    }
}

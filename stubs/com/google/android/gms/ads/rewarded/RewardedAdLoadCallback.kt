// Stand-in for the Google Mobile Ads SDK, which the package registries do not serve.
// Written from this app's call sites only; it shows no ads and makes no network requests.
package com.google.android.gms.ads.rewarded

import com.google.android.gms.ads.LoadAdError

/** Callers override what they need; the defaults do nothing. */
abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(ad: RewardedAd) = Unit

    /** Never called by the stand-in, whose loads always succeed. */
    open fun onAdFailedToLoad(loadAdError: LoadAdError) = Unit
}

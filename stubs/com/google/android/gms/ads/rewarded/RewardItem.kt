// Stand-in for the Google Mobile Ads SDK, which the package registries do not serve.
// Written from this app's call sites only; it shows no ads and makes no network requests.
package com.google.android.gms.ads.rewarded

/** Parameter type of OnUserEarnedRewardListener; the app reads nothing from it. */
interface RewardItem

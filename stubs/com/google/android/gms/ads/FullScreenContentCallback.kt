// Stand-in for the Google Mobile Ads SDK, which the package registries do not serve.
// Written from this app's call sites only; it shows no ads and makes no network requests.
package com.google.android.gms.ads

/** Callers override what they need; the defaults do nothing. */
abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() = Unit

    /** Never called by the stand-in, whose ads always show. */
    open fun onAdFailedToShowFullScreenContent(adError: AdError) = Unit
}

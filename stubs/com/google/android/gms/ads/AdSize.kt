// Stand-in for the Google Mobile Ads SDK, which the package registries do not serve.
// Written from this app's call sites only; it shows no ads and makes no network requests.
package com.google.android.gms.ads

class AdSize private constructor(internal val heightDp: Int) {
    companion object {
        /** The standard banner, 50dp high. */
        @JvmField
        val BANNER = AdSize(heightDp = 50)
    }
}

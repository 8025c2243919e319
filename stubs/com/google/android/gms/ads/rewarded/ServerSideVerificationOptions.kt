// Stand-in for the Google Mobile Ads SDK, which the package registries do not serve.
// Written from this app's call sites only; it shows no ads and makes no network requests.
package com.google.android.gms.ads.rewarded

/** Accepted and dropped: the stand-in has no server to verify with. */
class ServerSideVerificationOptions private constructor() {
    class Builder {
        @Suppress("UNUSED_PARAMETER")
        fun setCustomData(customData: String): Builder = this

        fun build(): ServerSideVerificationOptions = ServerSideVerificationOptions()
    }
}

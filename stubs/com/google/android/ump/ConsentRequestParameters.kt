// Stand-in for the Google User Messaging Platform (consent) SDK, which the package registries do
// not serve. Written from this app's call sites only; it shows no forms and makes no network requests.
package com.google.android.ump

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build(): ConsentRequestParameters = ConsentRequestParameters()
    }
}

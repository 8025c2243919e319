// Stand-in for the Google User Messaging Platform (consent) SDK, which the package registries do
// not serve. Written from this app's call sites only; it shows no forms and makes no network requests.
package com.google.android.ump

import android.app.Activity

interface ConsentInformation {
    /** Always REQUIRED in the stand-in. */
    val privacyOptionsRequirementStatus: PrivacyOptionsRequirementStatus

    /** False until a consent info update on this instance has succeeded, then true. */
    fun canRequestAds(): Boolean

    /** The stand-in always succeeds, calling onSuccess at once on the calling thread. */
    fun requestConsentInfoUpdate(
        activity: Activity,
        parameters: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener,
    )

    enum class PrivacyOptionsRequirementStatus { REQUIRED }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }
}

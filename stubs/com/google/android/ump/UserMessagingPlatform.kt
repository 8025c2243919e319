// Stand-in for the Google User Messaging Platform (consent) SDK, which the package registries do
// not serve. Written from this app's call sites only; it shows no forms and makes no network requests.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {
    /** Returns a fresh instance on every call; its consent state lives as long as it does. */
    @Suppress("UNUSED_PARAMETER")
    fun getConsentInformation(context: Context): ConsentInformation = StandInConsentInformation()

    /** Shows nothing: calls the listener with a null error at once, on the calling thread. */
    @Suppress("UNUSED_PARAMETER")
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        listener.onConsentFormDismissed(null)
    }

    /** Shows nothing: calls the listener with a null error at once, on the calling thread. */
    @Suppress("UNUSED_PARAMETER")
    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        listener.onConsentFormDismissed(null)
    }

    private class StandInConsentInformation : ConsentInformation {
        private var updated = false

        override val privacyOptionsRequirementStatus = ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

        override fun canRequestAds(): Boolean = updated

        override fun requestConsentInfoUpdate(
            activity: Activity,
            parameters: ConsentRequestParameters,
            onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener,
        ) {
            updated = true
            onSuccess.onConsentInfoUpdateSuccess()
        }
    }
}

// Stand-in for the Google User Messaging Platform (consent) SDK, which the package registries do
// not serve. Written from this app's call sites only; it shows no forms and makes no network requests.
package com.google.android.ump

/** Parameter type of the consent listeners; the stand-in never reports one. */
class FormError

// Stand-in for the Google Mobile Ads SDK, which the package registries do not serve.
// Written from this app's call sites only; it shows no ads and makes no network requests.
package com.google.android.gms.ads

import android.content.Context
import android.view.View
import kotlin.math.roundToInt

/**
 * An empty view that takes the width it is given and the height of its AdSize (50dp for
 * BANNER, 0 before setAdSize), so layouts keep the space a real banner would take.
 */
class AdView(context: Context) : View(context) {
    private var adSize: AdSize? = null

    var adUnitId: String = ""

    fun setAdSize(adSize: AdSize) {
        this.adSize = adSize
        requestLayout()
    }

    /** Does nothing: there is no ad to fetch. */
    @Suppress("UNUSED_PARAMETER")
    fun loadAd(adRequest: AdRequest) = Unit

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightPx = ((adSize?.heightDp ?: 0) * resources.displayMetrics.density).roundToInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(heightPx, heightMeasureSpec),
        )
    }
}

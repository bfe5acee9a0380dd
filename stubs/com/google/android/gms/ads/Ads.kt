// Plain stand-in for Google Mobile Ads, which no registry reachable here serves. An ad service is not
// rebuilt: these classes take the calls that the activities make and serve no ad.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

object MobileAds {
    fun initialize(context: Context, listener: () -> Unit) = listener()
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

// The banner from the layouts: an empty view that never fills.
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(request: AdRequest) {}
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null

    fun loadAd(request: AdRequest) {}

    /**
     * Always false, unlike the library once an ad loads.
     */
    fun isLoaded() = false

    fun show() {}
}

// Stand-in for the Google Mobile Ads SDK, which is not served here: only the members this app
// calls; it never fills an ad.
package com.google.android.gms.ads.admanager

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

/** A full-screen ad. The stand-in never creates one: every load ends in a no-fill error. */
class AdManagerInterstitialAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /** There is no ad content, so showing always fails. */
    fun show(activity: Activity) {
        fullScreenContentCallback?.onAdFailedToShowFullScreenContent(
            AdError(LoadAdError.NO_FILL_CODE, "No ad to show: the ad stand-in never serves ads.", LoadAdError.DOMAIN)
        )
    }

    companion object {
        /** Reports the no-fill to the callback on the main thread. */
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdManagerAdRequest, callback: AdManagerInterstitialAdLoadCallback) {
            Handler(Looper.getMainLooper()).post { callback.onAdFailedToLoad(LoadAdError.noFill()) }
        }
    }
}

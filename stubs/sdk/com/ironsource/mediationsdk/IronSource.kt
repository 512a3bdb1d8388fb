// Stand-in for the IronSource mediation SDK, which is not served here: only the members this app
// calls; it never fills an ad.
package com.ironsource.mediationsdk

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener

object IronSource {
    enum class AD_UNIT { INTERSTITIAL }

    // The stand-in's own error codes.
    private const val NO_FILL = 509
    private const val NOTHING_TO_SHOW = 520

    @Volatile
    private var listener: InterstitialListener? = null

    fun init(activity: Activity, appKey: String, vararg adUnits: AD_UNIT) {
    }

    /**
     * Reports a no-fill on the main thread, to the listener set by then: the app sets its listener
     * right after this call.
     */
    fun loadInterstitial() {
        Handler(Looper.getMainLooper()).post {
            listener?.onInterstitialAdLoadFailed(IronSourceError(NO_FILL, "No ads to show: the ad stand-in never serves ads."))
        }
    }

    fun setInterstitialListener(listener: InterstitialListener) {
        this.listener = listener
    }

    /** No interstitial ever loads. */
    fun isInterstitialReady(): Boolean = false

    /** There is nothing to show, so the listener hears of a show failure on the main thread. */
    fun showInterstitial(placementName: String) {
        Handler(Looper.getMainLooper()).post {
            listener?.onInterstitialAdShowFailed(IronSourceError(NOTHING_TO_SHOW, "No interstitial to show for placement $placementName."))
        }
    }

    fun onResume(activity: Activity) {
    }

    fun onPause(activity: Activity) {
    }
}

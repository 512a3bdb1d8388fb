// Stand-in for the Google Mobile Ads SDK, which is not served here: only the members this app
// calls; it never fills an ad.
package com.google.android.gms.ads

/** The error handed to load callbacks. */
class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain) {
    internal companion object {
        // The stand-in's own values for "no ad was available".
        const val NO_FILL_CODE = 3
        const val DOMAIN = "com.google.android.gms.ads"

        fun noFill(): LoadAdError = LoadAdError(NO_FILL_CODE, "No fill: the ad stand-in never serves ads.", DOMAIN)
    }
}

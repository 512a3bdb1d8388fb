// Stand-in for the Google Mobile Ads SDK, which is not served here: only the members this app
// calls; it never fills an ad.
package com.google.android.gms.ads.initialization

/** The result of MobileAds.initialize; the stand-in has no adapters to report on. */
class InitializationStatus internal constructor() {
    override fun toString(): String = "InitializationStatus(no adapters)"
}

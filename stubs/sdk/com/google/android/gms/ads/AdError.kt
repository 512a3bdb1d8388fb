// Stand-in for the Google Mobile Ads SDK, which is not served here: only the members this app
// calls; it never fills an ad.
package com.google.android.gms.ads

/** Why an ad could not be loaded or shown. */
open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "${javaClass.simpleName}(code=$code, message=$message, domain=$domain)"
}

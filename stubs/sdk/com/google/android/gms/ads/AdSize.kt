// Stand-in for the Google Mobile Ads SDK, which is not served here: only the members this app
// calls; it never fills an ad.
package com.google.android.gms.ads

/** A banner size in dp; negative values mean "full width" (-1) and "automatic height" (-2). */
class AdSize(val width: Int, val height: Int) {
    override fun toString(): String = "${width}x$height"

    companion object {
        @JvmField
        val SMART_BANNER = AdSize(-1, -2)
    }
}

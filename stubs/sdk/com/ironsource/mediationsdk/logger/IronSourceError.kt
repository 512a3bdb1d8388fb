// Stand-in for the IronSource mediation SDK, which is not served here: only the members this app
// calls; it never fills an ad.
package com.ironsource.mediationsdk.logger

/** Why an IronSource ad could not be loaded or shown. */
class IronSourceError(val errorCode: Int, val errorMessage: String) {
    override fun toString(): String = "errorCode:$errorCode, errorMessage:$errorMessage"
}

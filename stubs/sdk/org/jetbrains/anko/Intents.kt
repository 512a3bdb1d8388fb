// Stand-in for Anko Commons, which is not served here: a small working replacement for the
// members this app calls.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context

import org.jetbrains.anko.internals.AnkoInternals

/** Starts activity T with each pair put into the Intent as an extra. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    AnkoInternals.internalStartActivity(this, T::class.java, params)
}

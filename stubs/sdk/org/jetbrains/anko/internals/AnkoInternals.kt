// Stand-in for Anko Commons, which is not served here: a small working replacement for the
// members this app calls.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable

import java.io.Serializable

object AnkoInternals {
    /** Builds an Intent for [activity], puts each pair as an extra and starts it from [ctx]. */
    @JvmStatic
    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(ctx, activity)
        for ((key, value) in params) {
            if (value == null) {
                intent.putExtra(key, null as Serializable?)
                continue
            }
            when (value) {
                is String -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Serializable -> intent.putExtra(key, value)
                else -> throw IllegalArgumentException("Intent extra $key has type ${value.javaClass.name}, which is not supported")
            }
        }
        ctx.startActivity(intent)
    }
}

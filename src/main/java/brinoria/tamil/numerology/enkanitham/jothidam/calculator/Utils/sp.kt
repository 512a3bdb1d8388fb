/*
 * Stores and reads single typed values in one private SharedPreferences file, keyed by
 * caller-supplied strings. Each put method opens the file, writes one key and persists it. Each
 * get method reopens the file and returns a type-specific default when the key is absent, so
 * readers never get null.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils

import android.content.Context

object sp {
    /**
     * Every method opens the file by this name in private mode, so keys from all callers share one
     * namespace and can overwrite each other.
     */
    val sharedPrefFile = "kotlinsharedpreference"

    fun putString(context: Context, keyValue: String, dataValue: String) {

        val editor = context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)

        val editors = editor.edit()

        editors.putString(keyValue, dataValue)

        // apply() updates the in-memory values and queues the disk write in the background;
        // commit() then writes synchronously and blocks the calling thread until the file is
        // written.
        editors.apply()
        editors.commit()

    }

    fun getString(context: Context, keyValue: String): String {
        val sharedPreferences = context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
        // Because the default is the empty string, an absent key returns "" and the !! assertion
        // does not throw for a missing key.
        return sharedPreferences.getString(keyValue,"")!!
    }

    fun putInt(context: Context, keyValue: String, dataValue: Int) {

        val editor = context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)

        val editors = editor.edit()

        editors.putInt(keyValue, dataValue)

        editors.apply()
        editors.commit()

    }

    fun getInt(context: Context, keyValue: String): Int {
        val sharedPreferences = context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
        // A missing key reads as 0, the same as a stored 0, so callers cannot tell the two apart.
        return sharedPreferences.getInt(keyValue, 0)
    }

    fun putBoolean(context: Context, keyValue: String, dataValue: Boolean) {

        val editor = context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)

        val editors = editor.edit()

        editors.putBoolean(keyValue, dataValue)

        editors.apply()
        editors.commit()

    }

    fun getBoolean(context: Context, keyValue: String): Boolean {
        val sharedPreferences = context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean(keyValue, false)
    }

    fun putLong(context: Context, keyValue: String, dataValue: Long) {

        val editor = context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)

        val editors = editor.edit()

        editors.putLong(keyValue, dataValue)

        editors.apply()
        editors.commit()

    }

    fun getLong(context: Context, keyValue: String): Long {
        val sharedPreferences = context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
        return sharedPreferences.getLong(keyValue, 0)
    }

    fun putFloat(context: Context, keyValue: String, dataValue: Float) {

        val editor = context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)

        val editors = editor.edit()

        editors.putFloat(keyValue, dataValue)

        editors.apply()
        editors.commit()

    }

    fun getFloat(context: Context, keyValue: String): Float {
        val sharedPreferences = context.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)
        return sharedPreferences.getFloat(keyValue, 0f)
    }
}

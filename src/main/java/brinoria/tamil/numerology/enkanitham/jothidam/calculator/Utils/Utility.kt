/*
 * Gathers helpers for Android UI feedback (progress dialog, toasts, keyboard hiding), device and
 * package queries, connectivity and email checks, delimiter-based substring extraction and a Tamil
 * relative-time label. The time path runs from getFriendlyTime to time_convert, then am_pm1, then
 * pad, and convert_str yields the kind of Date that getFriendlyTime takes. The only mutable shared
 * state is mProgress, which every call to the function of the same name replaces. smallestWidth
 * needs an Activity and passes its measurements to sp.putString.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R

object Utility {
    /**
     * Replaced on every call to mProgress(...), so it holds only the most recently built dialog;
     * reading it before the first call throws UninitializedPropertyAccessException.
     */
    lateinit var mProgress: ProgressDialog
    val notiBanner = "NOTI_BANNER_PLACEMENT_ID"
    val notiExit_Ins = "NOTI_EXIT_INTERSTITIAL_PLACEMENT_ID"
    val activity_Banner = "ACTIVITY_BANNER_PLACEMENT_ID"
    val catExit_Ins = "CAT_EXIT_INTERSTITIAL_PLACEMENT_ID"


    /**
     * Builds and stores the dialog but does not show it. A null aBoolean throws at the !! below.
     */
    fun mProgress(context: Context?, txt: String?, aBoolean: Boolean?): ProgressDialog {
         mProgress = ProgressDialog(context)
        mProgress.setMessage(txt)
        mProgress.setCancelable(aBoolean!!)
        return mProgress
    }

    /**
     * Finds every substring that lies between [open] and [close].
     * @return the found substrings, an empty array for empty input, or `null` if none were found
     */
    fun substringsBetween(str: String?, open: String, close: String): Array<String>? {
        var array: ArrayList<String>;
        // A null string or an empty delimiter also yields null, the same result as finding no
        // match.
        if (str == null || TextUtils.isEmpty(open) || TextUtils.isEmpty(close)) {
            return null;
        }
        var strLen: Int = str.length;
        if (strLen == 0) {
            return arrayOf<String>();
        }
        var closeLen: Int = close.length;
        var openLen: Int = open.length;
        array = ArrayList();
        var pos = 0;
        // Trace for "a[b]c[d]" with "[" and "]": strLen 8, so the loop runs while pos < 7. It
        // finds "[" at 1, so pos becomes 2 and end is 3, adding "b" and moving pos to 4. It then
        // finds "[" at 5, so pos becomes 6 and end is 7, adding "d" and moving pos to 8. The loop
        // exits and the result is ["b", "d"].
        while (pos < (strLen - closeLen)) {
            pos = str.indexOf(open, pos);
            if (pos < 0) {
                break;
            }
            pos += openLen;
            var end: Int = str.indexOf(close, pos);
            if (end < 0) {
                break;
            }
            val exVal = str.substring(pos, end)
            array.add(exVal);
            // Scanning resumes after the closing delimiter, so matches never overlap.
            pos = end + closeLen;
        }
        if (array.isEmpty()) {
            return null;
        }
        return array.toTypedArray();
    }


    fun hideSoftKeyBoard(context: Context, view: View) {
        // Any exception is printed and swallowed, so callers never see a failure here.
        try {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            view.clearFocus()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Runs function on the io scheduler and observes on the main thread. subscribe() is called
     * with no error consumer, so an exception thrown by function goes to RxJava's global error
     * handler.
     */
    fun subscribeOnBackground(function: () -> Unit) {
        Single.fromCallable<Unit> { function() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe()
    }

    fun toast_center(context: Context?, str: String) {
        val toast = Toast.makeText(context, ""+str, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    fun toast_normal(context: Context?, str: String) {
         Toast.makeText(context, ""+str, Toast.LENGTH_SHORT).show()
    }


    /**
     * Declared as a member extension inside Utility, so it is callable only within Utility's
     * scope. It forces LENGTH_LONG and a custom view, centred with a 40px vertical offset.
     */
    fun Toast.showCustomToast(message: String, activity: Activity) {
        val layout: View = activity.layoutInflater.inflate(
            R.layout.custom_toast_layout,
            activity.findViewById(R.id.toast_container)
        )

        val tvMessage: TextView = layout.findViewById(R.id.toast_title_txt);
        tvMessage.text = message
        this.apply {
            setGravity(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL, 0, 40)
            duration = Toast.LENGTH_LONG
            view = layout
            show()
        }
    }

    fun getDeviceName(): String {
        // The four build fields are joined with hyphens in a fixed order: manufacturer, model,
        // brand, product.
        return Build.MANUFACTURER.toString() + "-" + Build.MODEL + "-" + Build.BRAND.toString() + "-" + Build.PRODUCT.toString()
    }


    fun getAndroidId(context: Context): String {
        val android_id = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        return android_id
    }

    fun getversionName(context: Context): String {
        val packageInfo: PackageInfo =
            context.packageManager.getPackageInfo(context.packageName, 0)
        val version = packageInfo.versionName
        return version
    }

    fun getversionCode(context: Context): Int {
        val packageInfo: PackageInfo =
            context.packageManager.getPackageInfo(context.packageName, 0)
        var versionCode = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // longVersionCode.toInt() keeps only the low 32 bits, so a code above Int.MAX_VALUE
            // comes out changed.
            versionCode = packageInfo.longVersionCode.toInt()
        } else
            try {
                versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        println("#########======$versionCode")
        return   versionCode
    }

    fun isNetworkAvailable(context: Context): Boolean {
        var result = false
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (cm != null) {
            // From API 23 the check uses the active network's capabilities, and only cellular,
            // Wi-Fi or Ethernet transports count. Older devices fall back to
            // NetworkInfo.isConnected.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
                if (networkCapabilities != null) {
                    result = when {
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        else -> false
                    }
                }
            } else {
                val networkInfo = cm.activeNetworkInfo
                result = networkInfo != null && networkInfo.isConnected
            }
        }
        return result
    }

    fun isValidEmail(target: CharSequence?): Boolean {
        // Null and empty input both return false before the regex is tried.
        return if (TextUtils.isEmpty(target)) {
            false
        } else {
            Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    fun smallestWidth(context: Context) {
        val metrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
        val widthPixels = metrics.widthPixels
        val heightPixels = metrics.heightPixels
        val scaleFactor = metrics.density
        // Example: 1080x2340 px at density 2.75 gives about 392.7 x 850.9 dp, so the smallest
        // width is about 392.7.
        val widthDp = widthPixels / scaleFactor
        val heightDp = heightPixels / scaleFactor
        val smallestWidth = Math.min(widthDp, heightDp)
        println("___Width Pixels : $widthPixels")
        println("___Height Pixels : $heightPixels")
        println("___Dots per inch : " + metrics.densityDpi)
        println("___Scale Factor : $scaleFactor")
        println("___Smallest Width : $smallestWidth")
        // Each value is turned into a string by concatenating it with an empty string before being
        // passed on under a fixed key.
        sp.putString(context, "smallestWidth", "" + smallestWidth)
        sp.putString(context, "widthPixels", "" + widthPixels)
        sp.putString(context, "heightPixels", "" + heightPixels)
        sp.putString(context, "density", "" + metrics.densityDpi)
    }

    private fun appInstalledOrNot(uri: String, context: Context): Boolean {
        val pm: PackageManager = context.getPackageManager()
        return try {
            // Returns true when the package resolves and false only on NameNotFoundException.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun convert_str(datee: String, timee: String?): Date? {
        val formatter: SimpleDateFormat
        formatter = SimpleDateFormat("dd/MM/yyyy")

        var date: Date? = null
        try {
            // SimpleDateFormat is lenient by default, so "31/02/2020" rolls over to 2 March rather
            // than failing. Unparseable text returns null.
            date = formatter.parse(datee)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return date
    }

    fun getFriendlyTime(dateTime: Date?, time: String): String {
        val str = StringBuffer()
        val cal = Calendar.getInstance()
        val now: Date = cal.getTime()
        // A null dateTime throws here. A dateTime in the future gives a negative diff, so every
        // unit is non-positive and the final else branch is taken.
        val diff = now.time - dateTime!!.time
        val diffSeconds = diff / 1000 % 60
        val diffMinutes = diff / (60 * 1000) % 60
        val diffHours = diff / (60 * 60 * 1000) % 24
        // Example: a diff of 90,000,000 ms gives 1 day, which selects the singular one-day phrase.
        // Months are counted as 30 days and years as 360 days.
        val diffDays = diff / (24 * 60 * 60 * 1000) % 30
        // The 30L forces Long arithmetic, because 30 days in ms (2,592,000,000) overflows Int. The
        // day constant (86,400,000) still fits in an Int.
        val diffMonths = diff / (30L * 24 * 60 * 60 * 1000) % 12
        val diffYears = diff / (12L * 30 * 24 * 60 * 60 * 1000)
        if (diffYears > 0) {
            if (diffYears == 1L) {
                str.append("ஒரு வருடம் முன்பு")
            } else {
                str.append(diffYears.toString() + " ஆண்டுகள் முன்பு")
            }
        } else if (diffMonths > 0) {
            if (diffMonths == 1L) {
                str.append("ஒரு மாதம் முன்பு")
            } else {
                str.append(diffMonths.toString() + " மாதங்கள் முன்பு")
            }
        } else if (diffDays > 0) {
            if (diffDays == 1L) {
                str.append("ஒரு நாள் முன்பு")
            } else {
                str.append(diffDays.toString() + " நாட்கள் முன்பு")
            }
        } else if (diffHours > 0) {
            str.append("இன்று " + time_convert(time))
        } else if (diffMinutes > 0) {
            str.append("இன்று " + time_convert(time))
        } else if (diffSeconds > 0) {
            str.append("இன்று " + time_convert(time))
        } else {
            str.append("இன்று " + time_convert(time))
        }
        return str.toString()
    }


    fun time_convert(timee: String): String {
        var timee = timee
        // Example: "14:05 pm" becomes "14:05" once spaces and the am/pm text are stripped, and
        // am_pm1(14, 5) then gives "02 : 05 PM". Input without a colon or with non-numeric parts
        // throws.
        timee = timee.replace(" ".toRegex(), "")
        timee = timee.replace("am".toRegex(), "")
        timee = timee.replace("pm".toRegex(), "")
        val array =
            timee.split("\\:".toRegex()).toTypedArray()
        val hur = array[0].toInt()
        val min = array[1].toInt()
        return "" + am_pm1(hur, min)
    }

    fun am_pm1(hur: Int, min: Int): String {
        var hur = hur
        // Hours from 12 upward count as PM and are reduced by 12, and a resulting 0 displays as
        // 12. So 0 gives "12 … AM" and 12 gives "12 … PM".
        var ampm: String? = null
        if (hur >= 12) {
            ampm = "PM"
            hur -= 12
        } else {
            ampm = "AM"
        }
        if (hur == 0) {
            hur = 12
        }
        return pad(Integer.toString(hur)) + " : " + pad(
            Integer.toString(
                min
            )
        ) + " " + ampm + ""
    }

    fun pad(str: String): String {
        // Only single-character strings are padded, so "5" becomes "05" and longer strings pass
        // through unchanged.
        return if (str.length == 1) "0$str" else str
    }
}

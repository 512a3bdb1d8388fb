/*
 * Sends this device's registration details through FCMregisterViewModel and records success
 * locally. fcmRegister gathers identifiers, version numbers and the display metrics kept in sp,
 * and passes them to FCMregisterInput. It then observes FCMregisterOutput with the activity as
 * lifecycle owner. The isvalid, vcode and fcm_update keys are written only when the first reply
 * item has isvalid equal to 1.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.network

import android.app.Application
import android.os.Build

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.model.FCMregister
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.MainActivity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel.FCMregisterViewModel

object ServerUtilities {
     fun fcmRegister(application: Application, mainActivity: MainActivity, FCMmode: String) {
         println("======FCM register fcmRegister() FCMmode:"+FCMmode)
        // A ViewModelProvider keyed on the activity returns the same view model instance on
        // repeated calls while that activity's store lives.
        val mregister = ViewModelProvider(mainActivity, ViewModelProvider.AndroidViewModelFactory(application)).get(
            FCMregisterViewModel::class.java)
        val androidid = Utility.getAndroidId(application)
        val regId = sp.getString(application, "regId")
        val vCode = Utility.getversionName(application)
        val apk_version = "" + Utility.getversionCode(application)
        val OS = Build.VERSION.RELEASE
        val ScreenIdentification = application.resources.getString(R.string.screen_identification)
        // The display metrics are read back as strings, and any key that was never written comes
        // back as an empty string.
        val smallestWidth = sp.getString(application, "smallestWidth")
        val widthPixels = sp.getString(application, "widthPixels")
        val heightPixels = sp.getString(application, "heightPixels")
        val density = sp.getString(application, "density")
        mregister.FCMregisterInput(FCMmode, androidid, regId, vCode, apk_version, OS, ScreenIdentification, smallestWidth, widthPixels, heightPixels, density)
        mregister.FCMregisterOutput().observe(mainActivity, Observer<FCMregister> {
            if (it != null) {
                if (it.size > 0) {
                    // A null or empty reply, or a first item whose isvalid is anything but 1,
                    // leaves the stored values untouched.
                    if (it[0].isvalid == 1) {
                        println("======FCM register successfully")
                        sp.putInt(application, "isvalid", 1)
                        // Both keys get the current version code. For example, a build with
                        // version code 12 stores 12 under vcode and also under fcm_update.
                        sp.putInt(application, "vcode", Utility.getversionCode(application))
                        sp.putInt(application, "fcm_update", Utility.getversionCode(application))
                    }
                }
            }
        })
    }
}

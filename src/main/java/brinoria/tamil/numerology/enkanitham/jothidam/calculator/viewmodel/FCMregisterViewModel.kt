/*
 * Passes device and app registration details to a repository, using the register call when the
 * mode is exactly "Register" and the update call otherwise. Callers trigger FCMregisterInput, then
 * observe the LiveData from FCMregisterOutput, and both go through the repository held in
 * fcmRegisterRepository.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.model.FCMregister
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.repository.FCMregisterRepository

class FCMregisterViewModel : ViewModel() {
    var fcmRegisterRepository: FCMregisterRepository? = FCMregisterRepository().getInstance1()
    fun FCMregisterInput(FCMmode:String,email:String,regId:String,vname:String,vcode:String,andver:String,sw:String,asw:String,w:String,h:String,d:String) {
        // The comparison is case-sensitive, so "register" or any other value falls through to the
        // update call.
        if (FCMmode.equals("Register")) {
            fcmRegisterRepository!!.FCMregisterAPI(email, regId, vname, vcode, andver, sw, asw, w, h, d)
        }
        else {
            fcmRegisterRepository!!.FCMupdateAPI(email, regId, vname, vcode, andver, sw, asw, w, h, d)
        }
    }
    fun FCMregisterOutput() : MutableLiveData<FCMregister> {
        System.out.println("======FCM register FCMregisterOutput:")
        return fcmRegisterRepository!!.FCMregisterAPIresponse()
    }
}

package brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.model.FCMregister

class FCMregisterViewModel : ViewModel() {
    var FCMregisterRepository: brinoria.tamil.numerology.enkanitham.jothidam.calculator.repository.FCMregisterRepository? = brinoria.tamil.numerology.enkanitham.jothidam.calculator.repository.FCMregisterRepository().getInstance1()
    fun FCMregisterInput(FCMmode:String,email:String,regId:String,vname:String,vcode:String,andver:String,sw:String,asw:String,w:String,h:String,d:String) {
        // Only the exact, case-sensitive string "Register" calls the register API; every other
        // mode, including an empty one, goes to the update API.
        if (FCMmode.equals("Register")) {
            FCMregisterRepository!!.FCMregisterAPI(email, regId, vname, vcode, andver, sw, asw, w, h, d)
        }
        else {
            FCMregisterRepository!!.FCMupdateAPI(email, regId, vname, vcode, andver, sw, asw, w, h, d)
        }
    }
    /**
     * `!!` throws NullPointerException if the repository is null; the LiveData returned is the
     * repository's.
     */
    fun FCMregisterOutput() : MutableLiveData<FCMregister> {
        System.out.println("======FCM register FCMregisterOutput:")
        return FCMregisterRepository!!.FCMregisterAPIAPIresponse()
    }
}

package brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.model.Feedback
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.repository.InstallRefferRepository

class InstallRefferViewModel : ViewModel() {
    var installRefferRepository: InstallRefferRepository? = InstallRefferRepository().getInstance1()
    fun installRefferInput(app:String,ref:String,mm:String,cn:String,email:String) {
        installRefferRepository!!.InstallRefferAPI(app,ref,mm,cn,email)
    }
    /**
     * Like feedback output, this clears the old value first, so observers must treat null as no
     * response yet. The result type is the Feedback model.
     */
    fun installRefferOutput() : MutableLiveData<Feedback> {
        installRefferRepository!!.InstallRefferAPIresponse().value = null
        return installRefferRepository!!.InstallRefferAPIresponse()
    }
}

/*
 * Forwards five strings to the repository's InstallReferrerAPI and returns the repository's
 * Feedback LiveData for observing the answer.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.model.Feedback
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.repository.InstallReferrerRepository

class InstallReferrerViewModel : ViewModel() {
    var installReferrerRepository: InstallReferrerRepository? = InstallReferrerRepository().getInstance1()
    fun installReferrerInput(app:String,ref:String,mm:String,cn:String,email:String) {
        installReferrerRepository!!.InstallReferrerAPI(app,ref,mm,cn,email)
    }
    fun installReferrerOutput() : MutableLiveData<Feedback> {
        // Sets the value to null first; when both calls return the same LiveData, a newly attached
        // observer starts from null, not an earlier Feedback.
        installReferrerRepository!!.InstallReferrerAPIresponse().value = null
        return installReferrerRepository!!.InstallReferrerAPIresponse()
    }
}

/*
 * Sends user feedback through a repository and hands back the repository's response LiveData.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.model.Feedback
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.repository.FeedbackRepository

class FeedbackViewModel : ViewModel() {
    var feedbackRepository: FeedbackRepository? = FeedbackRepository().getInstance1()
    fun feedbackInput(type: String, feedback: String, email: String, vcode: Int, model: String) {
        feedbackRepository!!.feedbackAPI(type, feedback, email, vcode, model)
    }
    fun feedbackOutput() : MutableLiveData<Feedback> {
        // LiveData setValue must run on the main thread. If the repository returns the same
        // LiveData on both calls, a new observer starts from null, not a reply left over from an
        // earlier submission.
        feedbackRepository!!.feedbackAPIresponse().value = null
        return feedbackRepository!!.feedbackAPIresponse()
    }
}

package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

class ReviewFlowListener(val activity: MainActivity, private val manager : ReviewManager) :
    OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        // If the request fails, no flow is launched and nothing is stored, so review_complete
        // stays unset.
        if (task.isSuccessful) {
            val reviewInfo: ReviewInfo = task.result
            // Needs a fresh ReviewInfo from a successful request; the activity hosts the flow.
            val flow = manager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener(ReviewCompleteListener(this)) // The flow has finished. The API does not indicate whether the user
            // reviewed or not, or even whether the review dialog was shown. Thus, no
            // matter the result, we continue our app flow.
        }
    }
}

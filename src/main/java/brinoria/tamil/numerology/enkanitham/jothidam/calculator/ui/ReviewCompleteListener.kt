/*
 * Runs when the in-app review flow finishes, whatever its result, and stores review_complete as
 * review_completed in sp for the listener's activity.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp

class ReviewCompleteListener(private val outer: ReviewFlowListener) :
    OnCompleteListener<Void?> {

    override fun onComplete(it: Task<Void?>) {
        sp.putString(outer.activity, "review_complete", "review_completed")
    }
}

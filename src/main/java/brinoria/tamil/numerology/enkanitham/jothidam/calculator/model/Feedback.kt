/*
 * Parsed reply list whose items each carry one status string.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.model

class Feedback : ArrayList<Feedback.FeedbackItem>(){
    data class FeedbackItem(
            val status: String
    )
}

/*
 * Parsed reply list whose items each carry one integer isvalid flag.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.model

class FCMregister : ArrayList<FCMregister.FCMregisterItem>(){
    data class FCMregisterItem(
        val isvalid: Int
    )
}

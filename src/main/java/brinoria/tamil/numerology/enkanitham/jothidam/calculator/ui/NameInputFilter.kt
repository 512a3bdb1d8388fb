/*
 * Accepts only insertions made wholly of ASCII letters, dots and spaces, and replaces any other
 * insertion with nothing.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.text.InputFilter
import android.text.Spanned

object NameInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        if (source == "") return source
        return when {
            // A paste such as "Anu 2" is refused whole, not just its digit.
            source.toString().matches("[a-zA-Z. ]+".toRegex()) -> source
            else -> ""
        }
    }
}

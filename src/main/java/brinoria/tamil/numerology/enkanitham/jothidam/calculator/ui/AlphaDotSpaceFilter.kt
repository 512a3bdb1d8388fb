/*
 * Input filter that accepts an insertion only when all of it is ASCII letters, dots or spaces.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.text.InputFilter
import android.text.Spanned

/** Input filter: allow only letters, dots and spaces. */
object AlphaDotSpaceFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        // Empty source, as from deletions, is kept.
        if (source == "") return source
        return if (source.toString().matches(Regex("[a-zA-Z. ]+"))) source else ""
    }
}

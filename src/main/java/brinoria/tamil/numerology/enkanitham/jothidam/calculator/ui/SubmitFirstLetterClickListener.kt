/*
 * Validates the text typed in the first-letter dialog. If it is accepted, it stores the letter
 * along with display and share settings through sp, opens Result_Activity and closes the dialog.
 * Otherwise it shows a centred Tamil toast and leaves the dialog open so the user can retry.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import java.util.Locale
import java.util.regex.Pattern

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp

class SubmitFirstLetterClickListener(
    private val outer: FirstLetterButtonListener,
    private val get_firstletter: EditText,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        val str: String = get_firstletter.text.toString()
        // Trim leading and trailing whitespace (chars <= ' ')
        val emp: String = str.trim { it <= ' ' }
        // Blank or whitespace-only input is rejected here, before any pattern check.
        if (emp.length != 0) {
            // The untrimmed text is upper-cased, so surrounding spaces are kept; for example " a "
            // becomes " A " and still matches.
            val firstletter = get_firstletter.text.toString().uppercase(Locale.ROOT)
            // One or more characters from A to Z or space are accepted: "ab" passes as "AB", while
            // "a1" or a Tamil letter fails. The length is not limited to one letter.
            val pattern = Pattern.compile("^[A-Z ]+$")
            val matcher = pattern.matcher(firstletter)
            if (matcher.matches()) {
                sp.putInt(outer.activity, "share_hide", 0)
                sp.putString(outer.activity, "button", "six")
                println("first letter is===$firstletter")
                sp.putString(outer.activity, "name_firstletter", firstletter)
                sp.putString(
                    outer.activity,
                    "title_tamil",
                    "பெயர் முதல் எழுத்து பலன்கள்"
                )
                sp.putString(
                    outer.activity,
                    "share_title",
                    "பெயர் முதல் எழுத்து "
                )
                sp.putString(outer.activity, "share_title2", firstletter)
                outer.activity.startActivity(
                    Intent(
                        outer.activity,
                        Result_Activity::class.java
                    )
                )
                dialog.dismiss()
            } else {
                Utility.toast_center(
                    outer.activity,
                    "உங்கள் பெயரின் ஆங்கில முதல் எழுத்தை உள்ளீடு செய்யவும்"
                )
            }
        } else {
            Utility.toast_center(
                outer.activity,
                "உங்கள் பெயரின் ஆங்கில முதல் எழுத்தை உள்ளீடு செய்யவும்"
            )
        }
    }
}

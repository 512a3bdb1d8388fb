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
        val value = str
        // Trim leading and trailing whitespace (chars <= ' ')
        var len = value.length - 1
        var first = 0
        var last = len
        var scanForward = false
        while (first <= last) {
            val isSpace = value[if (!scanForward) first else last] <= ' '
            if (!scanForward) {
                if (isSpace) {
                    first++
                } else {
                    scanForward = true
                }
            } else {
                if (!isSpace) {
                    break
                }
                last--
            }
        }
        val  emp: String = str.subSequence(first, last + 1).toString()
        // The trimmed text only gates emptiness; the pattern below checks the full untrimmed text.
        if (emp.length != 0) {
            var fetch = ""
            fetch = get_firstletter.text.toString()
            fetch = fetch.uppercase(Locale.ROOT)
            // Only A-Z and spaces, at least one character; after uppercasing, "r k" matches and is
            // stored as "R K".
            val pattern = Pattern.compile("^[A-Z ]+$")
            val matcher = pattern.matcher(fetch)
            if (matcher.matches()) {
                // Every value is written before the result screen starts.
                sp.putInt(outer.activity, "share_hide", 0)
                val firstletter: String = fetch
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
                // Dismissed only on valid input; otherwise the dialog stays open and a toast is
                // shown.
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

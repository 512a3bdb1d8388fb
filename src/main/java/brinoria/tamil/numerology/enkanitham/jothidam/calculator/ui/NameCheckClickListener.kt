/*
 * Handles the OK button of the name dialog opened by NameDialogOpenListener, reaching the activity
 * through that listener. The entered text is uppercased and cleaned, then each letter is scored 1
 * to 8 from a fixed table and the scores are summed. A total of at most 100 is written through sp
 * with display titles, Result_Activity is started and the dialog is dismissed. Otherwise a toast
 * is shown and the dialog stays open.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.View.OnClickListener
import android.widget.EditText
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp
import java.util.Locale

/**
 * Validates the entered name and adds up its letter values. When the total is
 * at most 100 it is stored and Result_Activity is opened.
 */
class NameCheckClickListener(private val opener: NameDialogOpenListener, private val edittext: EditText, private val dialog: Dialog) : OnClickListener {
    override fun onClick(p0: View?) {
        val activity = opener.activity
        // Filters only act on later edits, so the text already entered is still cleaned below.
        edittext.filters = arrayOf(NameInputFilter)
        if (edittext.text.toString().trim { it <= ' ' }.isNotEmpty() && !TextUtils.isEmpty(edittext.text.toString())) {
            // Uppercase, then strip digits/symbols, keeping letters and spaces.
            val name = edittext.text.toString().uppercase(Locale.ROOT).replace("[^\\p{Alpha} ]".toRegex(), "")
            println("name===$name")
            var total = 0
            // All 26 letters have a value and spaces match no branch; for example "ANA" gives 1 +
            // 5 + 1 = 7.
            for (i in name.indices) {
                when (name[i]) {
                    'A', 'I', 'J', 'Q', 'Y' -> total += 1
                    'B', 'K', 'R' -> total += 2
                    'C', 'G', 'L', 'S' -> total += 3
                    'D', 'M', 'T' -> total += 4
                    'E', 'H', 'N', 'X' -> total += 5
                    'U', 'V', 'W' -> total += 6
                    'O', 'Z' -> total += 7
                    'F', 'P' -> total += 8
                }
            }
            // The limit is inclusive, so 100 is accepted. Text with no letters, such as "123",
            // passes the check above with a total of 0.
            if (total <= 100) {
                println("name number===$total")
                sp.putInt(activity, "share_hide", 0)
                sp.putString(activity, "button", "four")
                sp.putString(activity, "Name_value", total.toString())
                sp.putString(activity, "title_tamil", "பெயர் எண் பலன்கள்")
                sp.putString(activity, "share_title", "பெயர் ")
                // The raw entered text is stored here, not the cleaned name.
                sp.putString(activity, "share_title2", edittext.text.toString())
                activity.startActivity(Intent(activity, Result_Activity::class.java))
                dialog.dismiss()
            } else
                Utility.toast_center(activity, "மன்னிக்கவும்,தங்கள் பெயர் எண் 100 க்கு மிகையாக உள்ளது.பலன் கணிக்கப்படவில்லை")
        } else {
            Utility.toast_center(activity, "உங்கள் பெயரை ஆங்கிலத்தில் உள்ளீடு செய்யவும்")
        }
    }
}

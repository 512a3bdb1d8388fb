/*
 * Handles OK in the day-number dialog by accepting a day of month from 1 to 31, storing it with
 * the result titles through sp, starting Result_Activity and dismissing the dialog; anything else
 * shows a centered toast.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp

class DayInputOkListener(private val outer: DialogOneClickListener, private val get_date: EditText, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!TextUtils.isEmpty(get_date.text.toString())) {
            var getdate_int = 0
            // Unparsable text, such as 3a or a number too large for Int, leaves getdate_int at 0,
            // so the range check below rejects it.
            try {
                getdate_int = Integer.parseInt(get_date.text.toString())
            } catch (nfe: NumberFormatException) {
                println("Could not parse $nfe")
            }

            // For example, 7 is accepted, while 0, 32 or a negative value is rejected and the
            // field is cleared for re-entry.
            if (getdate_int > 0 && getdate_int <= 31) {
                println("Result===0")
                sp.putInt(outer.activity, "share_hide", 0)
                // The button key is set to one, and DaySpinnerDialogListener writes the same keys
                // with nine.
                sp.putString(outer.activity,  "button", "one")
                sp.putString(outer.activity, "birth_day", "" + getdate_int)
                sp.putString(outer.activity, "title_tamil", "பிறந்த தேதி பலன்கள்")
                sp.putString(outer.activity,  "share_title", "பிறந்த தேதி ")
                sp.putString(outer.activity, "share_title2", "" + getdate_int)
                outer.activity.startActivity(Intent(outer.activity, Result_Activity::class.java))
                dialog.dismiss()
            } else {
                Utility.toast_center(outer.activity, "பிறந்ததேதியை உள்ளீடு செய்யவும்(1 முதல் 31 குள்)")
                get_date.setText("")
            }
        } else {
            // Empty input keeps the field as it is, since there is nothing to clear.
            Utility.toast_center(outer.activity, "பிறந்ததேதியை உள்ளீடு செய்யவும்(1 முதல் 31 குள்)")
        }
    }
}

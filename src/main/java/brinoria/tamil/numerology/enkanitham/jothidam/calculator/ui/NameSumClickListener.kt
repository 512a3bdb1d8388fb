/*
 * Handles the OK button of the name dialog shown through ShowNumlibDialogListener. It uses the
 * same 1 to 8 letter table as NameCheckClickListener but also keeps each letter's value in order.
 * The total is passed to activity.splitnumberAndSum for the name number, and the list of letter
 * values yields the pyramid number. Both numbers, the uppercased name and fixed titles are written
 * through sp before NatpuPakai_Activity is started and the dialog is dismissed. Unlike
 * NameCheckClickListener, there is no upper limit on the total.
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
 * Validates the entered name, collects each letter's value and opens
 * NatpuPakai_Activity with the name number and the pyramid number.
 */
class NameSumClickListener(private val opener: ShowNumlibDialogListener, private val edittext: EditText, private val dialog: Dialog) : OnClickListener {
    override fun onClick(p0: View?) {
        val activity = opener.activity
        val arrayList = ArrayList<Int>()   // each letter's value
        edittext.filters = arrayOf(NameInputFilter)
        // Read before any cleaning; the filters set above do not alter text already present.
        val name = edittext.text.toString()
        if (edittext.text.toString().trim { it <= ' ' }.isNotEmpty() && !TextUtils.isEmpty(edittext.text.toString())) {
            val upperName = name.uppercase(Locale.ROOT)
            // Only ASCII letters and spaces remain, and spaces fall through the when below without
            // adding an entry, so arrayList holds one value per letter; for example "RAM K" gives
            // [2, 1, 4, 2] and a total of 9.
            val updatedName2 = upperName.replace("[^\\p{Alpha} ]".toRegex(), "")
            println("name===$updatedName2")
            var total = 0
            for (i in updatedName2.indices) {
                when (updatedName2[i]) {
                    'A', 'I', 'J', 'Q', 'Y' -> {
                        total += 1
                        arrayList.add(1)
                    }
                    'B', 'K', 'R' -> {
                        total += 2
                        arrayList.add(2)
                    }
                    'C', 'G', 'L', 'S' -> {
                        total += 3
                        arrayList.add(3)
                    }
                    'D', 'M', 'T' -> {
                        total += 4
                        arrayList.add(4)
                    }
                    'E', 'H', 'N', 'X' -> {
                        total += 5
                        arrayList.add(5)
                    }
                    'U', 'V', 'W' -> {
                        total += 6
                        arrayList.add(6)
                    }
                    'O', 'Z' -> {
                        total += 7
                        arrayList.add(7)
                    }
                    'F', 'P' -> {
                        total += 8
                        arrayList.add(8)
                    }
                }
            }
            println("sum===$total")
            // Computed before the letter count is checked, so it also runs on the path that ends
            // in a toast.
            val nameSum = (activity.splitnumberAndSum(total))
            for (j in arrayList.indices)
                println("array list==${arrayList[j]}")
            println("array size===${arrayList.size}")
            // Two or more letters: activity.pyramidReduce must run before pyramidRow is read, since
            // its first entry is taken as the pyramid number.
            if (arrayList.size > 1) {
                activity.pyramidReduce(arrayList)
                println("second row==${activity.pyramidRow!![0]}")
                // Both branches write the same keys and differ only in where result_number2 comes
                // from.
                sp.putString(activity, "result_number1", "$nameSum")
                sp.putString(activity, "result_number2", "${activity.pyramidRow!![0]}")
                sp.putString(activity, "title", "பிரமிட் முறை")
                sp.putString(activity, "title_valu1", "பெயர் கூட்டு எண்")
                sp.putString(activity, "title_valu2", "பிரமிட் முறை கூட்டு எண்")
                println("====name_sum==$nameSum")
                println("====pyramid_number==${activity.pyramidRow!![0]}")
                sp.putString(activity, "content_one", "பெயர்")
                // upperName, not the cleaned name, is stored, so any digits or symbols typed in
                // the name appear here.
                sp.putString(activity, "content_answer1", upperName)
                sp.putString(activity, "content_two", "")
                sp.putString(activity, "content_answer2", "")
                activity.startActivity(Intent(activity, NatpuPakai_Activity::class.java))
                dialog.dismiss()
            } else if (arrayList.isNotEmpty()) {
                val pyramidNumber = arrayList[0]
                println("====name_sum==$nameSum")
                println("====pyramid_number==$pyramidNumber")
                sp.putString(activity, "result_number1", "$nameSum")
                sp.putString(activity, "result_number2", "$pyramidNumber")
                sp.putString(activity, "title", "பிரமிட் முறை")
                sp.putString(activity, "title_valu1", "பெயர் கூட்டு எண்")
                sp.putString(activity, "title_valu2", "பிரமிட் முறை கூட்டு எண்")
                sp.putString(activity, "content_one", "பெயர்")
                sp.putString(activity, "content_answer1", upperName)
                sp.putString(activity, "content_two", "")
                sp.putString(activity, "content_answer2", "")
                activity.startActivity(Intent(activity, NatpuPakai_Activity::class.java))
                dialog.dismiss()
            } else {
                // Reached when the text had non-space characters but no letters, such as "123";
                // the dialog stays open.
                Utility.toast_center(activity, "உங்கள் பெயரை ஆங்கிலத்தில் உள்ளீடு செய்யவும்")
            }
        } else {
            // Empty input, or input made only of spaces and control characters.
            Utility.toast_center(activity, "உங்கள் பெயரை ஆங்கிலத்தில் உள்ளீடு செய்யவும்")
        }
    }
}

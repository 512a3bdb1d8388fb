/*
 * Checks the dialog's birth date and vehicle number, turns each into a number and saves both, with
 * labels and the raw inputs, to shared preferences before it opens NatpuPakai_Activity. The birth
 * date's digits go through the activity's splitnumberAndSum. The vehicle number is split into runs
 * of letters and runs of digits. The digits are summed the same way, the letters are mapped to
 * values from 1 to 8 and added up, and the two results are combined.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp

internal class VehicleSubmitClickListener(private val outer: VehicleDialogClickListener,
                                          private val dobEdit: EditText,
                                          private val vehicleNoEdit: EditText,
                                          private val vehicleStr: Array<String>,
                                          private val vehicleDigit: Array<String>,
                                          private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        // The checks run in order and stop at the first empty field, which shows a centred toast
        // and leaves the dialog open.
        if (TextUtils.isEmpty(dobEdit.text.toString())) {
            Utility.toast_center(outer.activity, "பிறந்த தேதி மற்றும் வருடம் உள்ளீடு செய்யவும்")
        } else if (TextUtils.isEmpty(vehicleNoEdit.text.toString())) {
            Utility.toast_center(outer.activity, "உங்கள் வாகன எண்ணை உள்ளிடவும்")
        } else {
            val raw = dobEdit.text.toString()
            // Removes every '/' and every '0', not only the separators: 10/02/1990 becomes 12199.
            // Zeros add nothing to a digit sum.
            val sum = raw.replace("[/0]".toRegex(), "")
            println("final date===$sum")
            // The stripped text must contain only digits and fit in an Int, or toInt throws.
            val finaldate = sum.toInt()
            val findate = outer.activity.splitnumberAndSum(finaldate)
            println("final date===$findate")
            val vehicleRaw = vehicleNoEdit.text.toString()
            // Punctuation is removed, but letters, digits, underscores and whitespace stay, so
            // TN-09 AB-1234 becomes TN09 AB1234 and the spaces become part of the letter tokens.
            val stringname1 = vehicleRaw.replace("[^\\w\\s]".toRegex(), "")
            // Split at every boundary between letters and digits
            val tokens = stringname1.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)".toRegex()).toTypedArray()
            for (i in tokens.indices) {
                println("tttttt===" + tokens[i])
            }

            // Two tokens mean letters followed by digits, and four mean letters, digits, letters,
            // digits. A leading digit run clears the field, and any other count keeps whatever an
            // earlier click on this dialog stored. Example: TN09AB1234 gives TN, 09, AB and 1234,
            // which yields the letters TNAB and the digits 091234.
            if (tokens.size == 2) {
                if (tokens[0].matches(".*\\d+.*".toRegex())) {
                    vehicleNoEdit.setText("")
                } else {
                    vehicleStr[0] = tokens[0]
                    vehicleDigit[0] = tokens[1]
                    println("string======" + vehicleStr[0])
                    println("string======" + vehicleDigit[0])
                }
            } else if (tokens.size == 4) {
                if (tokens[0].matches(".*\\d+.*".toRegex())) {
                    vehicleNoEdit.setText("")
                } else {
                    vehicleStr[0] = tokens[0] + tokens[2]
                    vehicleDigit[0] = tokens[1] + tokens[3]
                    println("string======" + vehicleStr[0])
                    println("string======" + vehicleDigit[0])
                }
            }

            println("string======" + vehicleDigit[0])
            println("string======" + vehicleStr[0])

            // Both holders start empty for each dialog, so a first submission that parsed nothing
            // falls to the else branch.
            if (vehicleDigit[0].isNotEmpty() && vehicleStr[0].isNotEmpty()) {

                val splitnum=vehicleDigit[0]

                var total = 0


                val splitstr=vehicleStr[0].uppercase()

                println("ffffff====$splitnum")
                println("ffffff====$splitstr")

                // Leading zeros disappear in the conversion, so 091234 becomes 91234 before
                // splitnumberAndSum.
                val finaln=splitnum.toInt()
                val digitSum=outer.activity.splitnumberAndSum(finaln)

                println("final digitcount===$digitSum")

                // Add up the number value of each letter
                for (i in splitstr){
                    // Every letter from A to Z has a value, and none of them is 9. Spaces,
                    // underscores and non-Latin letters add nothing. For TNAB the total is
                    // 4+5+1+2=12.
                    when(i){

                        'A','J','Q','I','Y'->{
                            total += 1
                        }

                        'B','K','R'->{
                            total += 2
                        }

                        'C','G','L','S'->{
                            total += 3
                        }

                        'D','M','T'->{
                            total += 4
                        }

                        'E','H','N','X'->{
                            total += 5
                        }

                        'U','V','W'->{
                            total += 6
                        }

                        'O','Z'->{
                            total += 7
                        }

                        'F','P'->{
                            total += 8
                        }
                    }
                }
                // Only totals above 9 go through splitnumberAndSum, so 12 is passed on and a total
                // of 9 or less is kept as it is.
                val t=if(total>9){
                    outer.activity.splitnumberAndSum(total)
                }else{
                    total
                }

                // The letter and digit results are added, and the sum goes through
                // splitnumberAndSum a single further time, only when it exceeds 9.
                var totalcount=t+digitSum
                if(totalcount>9){
                    totalcount= outer.activity.splitnumberAndSum(totalcount)
                }
                println("total digit count===$totalcount")

                // Both results are stored as strings under fixed keys, and the raw date and
                // vehicle text are stored next to them exactly as entered.
                sp.putString(outer.activity, "result_number1", "" + findate)
                sp.putString(outer.activity, "result_number2", "" + totalcount)

                sp.putString(outer.activity, "title", "வாகன எண் பலன்கள்")
                sp.putString(outer.activity, "title_valu1", "பிறந்த தேதி கூட்டு எண்")
                sp.putString(outer.activity, "title_valu2", "வாகன கூட்டு எண்")

                sp.putString(outer.activity, "content_one", "பிறந்த தேதி ")
                sp.putString(outer.activity, "content_answer1", "" + raw)
                sp.putString(outer.activity, "content_two", "வாகன  எண் ")
                sp.putString(outer.activity, "content_answer2", "" + vehicleRaw)

                // The dialog closes only on this path, after the next activity starts. Every
                // failed check leaves it open for correction.
                val intent = Intent(outer.activity, NatpuPakai_Activity::class.java)
                outer.activity.startActivity(intent)
                dialog.dismiss()
            } else {
                // This branch is reached, for example, when the plate is only digits: 1234 gives a
                // single token and fills neither holder.
                Utility.toast_center(outer.activity, "சரியான வாகன எண்னை உள்ளிடவும்")
                vehicleNoEdit.setText("")
            }
        }
    }
}

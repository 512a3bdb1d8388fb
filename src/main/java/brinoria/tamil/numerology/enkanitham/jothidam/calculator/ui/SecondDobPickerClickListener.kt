/*
 * Opens a date picker using the activity held by a BirthDateDialogListener, caps it at the present
 * time and hands the chosen date to the supplied listener rather than handling it here.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.DatePickerDialog
import android.view.View
import java.util.Calendar

internal class SecondDobPickerClickListener(private val outer: BirthDateDialogListener,
                                            private val dateListener: DatePickerDialog.OnDateSetListener,
                                            private val myCalendar: Calendar) : View.OnClickListener {
    /**
     * Works like DobPickerClickListener, but for BirthDateDialogListener. It opens on the shared
     * calendar's date.
     */
    override fun onClick(v: View) {
        val datePickerDialog = DatePickerDialog(outer.activity, dateListener, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH))
        // Setting maxDate to the current time blocks future dates, and doing it before show()
        // means the limit already holds when the picker appears.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }
}

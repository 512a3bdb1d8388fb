/*
 * Opens a date picker that starts on the calendar's current date, caps the choice at the present
 * moment and passes the picked date to the supplied date listener.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.app.DatePickerDialog
import android.view.View
import java.util.Calendar

internal class DobPickerClickListener(private val outer: VehicleDialogClickListener,
                                      private val dateListener: DatePickerDialog.OnDateSetListener,
                                      private val myCalendar: Calendar) : View.OnClickListener {
    override fun onClick(v: View) {
        val datePickerDialog = DatePickerDialog(outer.activity, dateListener, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH))
        // With the upper bound set to now, a birth date in the future cannot be picked; the bound
        // is set before show() so it applies from the first frame.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }
}

/*
 * Runs each numerology calculator on MainActivity from end to end: a home button opens an input
 * dialog, ok checks the input, and valid input starts Result_Activity or NatpuPakai_Activity. The
 * test then builds that activity from the intent home recorded. assertRefused checks refused input
 * three ways: the dialog's toast, the dialog staying open and no activity started. Result pages
 * are read from the HTML last given to their WebView, and verdict screens from their TextViews,
 * once each has filled in. The worked sums in the comments follow the digit and letter reductions
 * that the expected values assert.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.Enkanitham_Activity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.MainActivity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.NatpuPakai_Activity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.Result_Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Each calculator from its home button to the screen that shows its result. */
@RunWith(RobolectricTestRunner::class)
class CalculatorJobsTest {
    /**
     * Built before each test. The activities it starts are built separately from the intents it
     * records.
     */
    private lateinit var home: MainActivity

    @Before
    fun startHome() {
        giveTheDeviceAnId()
        // Stored before buildActivity so setup already finds it.
        sp.putString(RuntimeEnvironment.getApplication(), "firstTermsCondition", "OK")
        home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun open(button: Int): Dialog {
        // latestDialog picks up the dialog this click opened, so no other dialog may open in
        // between.
        home.findViewById<View>(button).performClick()
        return latestDialog()
    }

    private fun Dialog.type(field: Int, text: String) = findViewById<EditText>(field).setText(text)

    private fun Dialog.ok() = findViewById<Button>(R.id.btn_ok).performClick()

    private fun Dialog.pickDate(field: Int, year: Int, month: Int, day: Int) {
        // Tapping the date field opens a DatePickerDialog. Its positive button writes the date
        // back into the field, and idle lets that reach the EditText before the caller reads it.
        findViewById<EditText>(field).performClick()
        val picker = latestDialog() as DatePickerDialog
        // month is zero-based, as in DatePicker, so 4 means May and the field later reads 05.
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun Dialog.choose(position: Int) {
        // position is a spinner index. The idle call lets the selection take effect before ok is
        // pressed.
        findViewById<Spinner>(R.id.day_spinner).setSelection(position)
        idle()
    }

    /**
     * Each call removes the intent it returns, so a second call gives the next intent or null.
     */
    private fun startNext(): Intent = shadowOf(home).nextStartedActivity

    /** Result_Activity as the app starts it, and the description it shows once Room has answered. */
    private fun resultPage(intent: Intent = startNext()): Pair<Result_Activity, String> {
        // Built from the recorded intent, so the page gets the same extras the calculator put in.
        val result = Robolectric.buildActivity(Result_Activity::class.java, intent).setup().get()
        val web = shadowOf(result.findViewById<WebView>(R.id.web_view))
        // The description arrives after a Room query, so the page is read only once
        // loadDataWithBaseURL has been called.
        idleUntil("the description") { web.lastLoadDataWithBaseURL != null }
        return result to web.lastLoadDataWithBaseURL.data
    }

    private fun verdictScreen(): NatpuPakai_Activity {
        val screen = Robolectric.buildActivity(NatpuPakai_Activity::class.java, startNext()).setup().get()
        // result_value is still empty right after setup, so the screen is returned only once it
        // has text.
        idleUntil("the verdict") { screen.findViewById<TextView>(R.id.result_value).text.isNotEmpty() }
        return screen
    }

    private fun NatpuPakai_Activity.shown(id: Int) = findViewById<TextView>(id).text.toString()

    private fun assertRefused(dialog: Dialog, toast: String) {
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        // Null means the ok tap started no activity.
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun birthDayGivesThatDaysDescription() {
        val dialog = open(R.id.button_layout1)
        // 14 lies inside 1..31, so ok closes the dialog and starts the result page.
        dialog.type(R.id.edtxt_get, "14")
        dialog.ok()
        assertFalse(dialog.isShowing)
        assertTrue(resultPage().second.startsWith("<p>பிறந்த தேதி 14 —"))
    }

    @Test
    fun birthDayOutsideOneToThirtyOneOrEmptyIsRefused() {
        val dialog = open(R.id.button_layout1)
        // 40 is over 31, so it is refused and the field is cleared, which the next check confirms.
        dialog.type(R.id.edtxt_get, "40")
        dialog.ok()
        assertRefused(dialog, "பிறந்ததேதியை உள்ளீடு செய்யவும்(1 முதல் 31 குள்)")
        assertEquals("", dialog.findViewById<EditText>(R.id.edtxt_get).text.toString())
        // The field is now empty, and the empty input is refused with the same toast.
        dialog.ok()
        assertRefused(dialog, "பிறந்ததேதியை உள்ளீடு செய்யவும்(1 முதல் 31 குள்)")
    }

    @Test
    fun compoundNumberIsTheDigitSumOfThePickedDate() {
        val dialog = open(R.id.button_layout2)
        // With month 4 read as May, the digits summed are 1, 2, 0, 5, 1, 9, 9, 0; the 27 they give
        // reduces to 2 + 7 = 9.
        dialog.pickDate(R.id.edtxt_get, 1990, 4, 12)
        assertEquals("12/05/1990", dialog.findViewById<EditText>(R.id.edtxt_get).text.toString())
        dialog.ok()
        // 1+2+5+1+9+9+0 = 27 → 9
        assertTrue(resultPage().second.startsWith("<p>கூட்டு எண் 9 —"))
    }

    @Test
    fun weekdayNeedsAChoiceThenGivesItsDescription() {
        val dialog = open(R.id.button_layout3)
        // ok with nothing chosen is refused.
        dialog.ok()
        assertRefused(dialog, "பிறந்த கிழமையை தேர்வு செய்யவும்")
        dialog.choose(2)
        dialog.ok()
        assertTrue(resultPage().second.startsWith("<p>பிறந்த கிழமை திங்கட்கிழமை —"))
    }

    @Test
    fun nameNumberAddsTheLetterValues() {
        val dialog = open(R.id.button_layout4)
        // Mixed-case input is summed by letter, ignoring case.
        dialog.type(R.id.edtxt_getstring, "Ram")
        dialog.ok()
        // R 2 + A 1 + M 4
        assertTrue(resultPage().second.startsWith("<p>பெயர் எண் 7 —"))
    }

    @Test
    fun nameNumberOverHundredIsRefused() {
        val dialog = open(R.id.button_layout4)
        // every letter once: the table's values add up to 103
        dialog.type(R.id.edtxt_getstring, "abcdefghijklmnopqrstuvwxyz")
        dialog.ok()
        // 103 is past the limit of 100, so nothing starts and the dialog stays open.
        assertRefused(dialog, "மன்னிக்கவும்,தங்கள் பெயர் எண் 100 க்கு மிகையாக உள்ளது.பலன் கணிக்கப்படவில்லை")
    }

    @Test
    fun vehicleNumberIsComparedWithTheBirthDate() {
        val dialog = open(R.id.button_layout5)
        // The same date as in the compound-number test, so text_valu11 shows 9.
        dialog.pickDate(R.id.edtxt_getdob, 1990, 4, 12)
        // Spaces between the groups are accepted, and the number is shown as typed.
        dialog.type(R.id.edtxt_getvechileno, "TN 09 AB 1234")
        dialog.ok()
        val screen = verdictScreen()
        // letters T N A B = 12 → 3, digits 091234 → 19 → 1: 3 + 1 = 4; 9 and 4 are neither friends nor foes
        assertEquals(listOf("9", "4", "மத்திமம்", "TN 09 AB 1234"),
            listOf(screen.shown(R.id.text_valu11), screen.shown(R.id.text_valu22), screen.shown(R.id.result_value), screen.shown(R.id.content_answer2)))
    }

    @Test
    fun vehicleNumberParsing() {
        val dialog = open(R.id.button_layout5)
        dialog.pickDate(R.id.edtxt_getdob, 1990, 4, 12)
        // These have no letters, start with digits, or end with letters. Each is refused, and the
        // field is cleared every time.
        for (bad in listOf("1234", "12AB", "TN09AB")) {
            dialog.type(R.id.edtxt_getvechileno, bad)
            dialog.ok()
            assertRefused(dialog, "சரியான வாகன எண்னை உள்ளிடவும்")
            assertEquals("", dialog.findViewById<EditText>(R.id.edtxt_getvechileno).text.toString())
        }
        // Two letters followed directly by digits, with no middle group, is accepted.
        dialog.type(R.id.edtxt_getvechileno, "TN1234")
        dialog.ok()
        // letters T N = 9, digits 1234 → 10 → 1: 9 + 1 = 10 → 1
        assertEquals("1", verdictScreen().shown(R.id.text_valu22))
    }

    @Test
    fun firstLetterGivesThatLettersDescription() {
        val dialog = open(R.id.button_layout6)
        // Lowercase input is shown uppercase in the description heading.
        dialog.type(R.id.edtxt_get, "r")
        dialog.ok()
        assertTrue(resultPage().second.startsWith("<p>முதல் எழுத்து R —"))
    }

    @Test
    fun mobileNumberIsComparedWithTheBirthDate() {
        val dialog = open(R.id.button_layout7)
        dialog.pickDate(R.id.edtxt_getdob, 1990, 4, 12)
        // Nine digits, and ten zeros, are both refused.
        for (bad in listOf("987654321", "0000000000")) {
            dialog.type(R.id.edtxt_getmobileno, bad)
            dialog.ok()
            assertRefused(dialog, "சரியான கைப்பேசி(mobile) எண்ணை உள்ளிடவும்")
        }
        // 9+8+7+6+5+4+3+2+1+0 = 45 for these ten digits.
        dialog.type(R.id.edtxt_getmobileno, "9876543210")
        dialog.ok()
        val screen = verdictScreen()
        // 45 → 9 against the date's 9
        assertEquals(listOf("9", "9", "உத்தமம்"),
            listOf(screen.shown(R.id.text_valu11), screen.shown(R.id.text_valu22), screen.shown(R.id.result_value)))
    }

    @Test
    fun pyramidNameNumber() {
        val dialog = open(R.id.button_layout8)
        dialog.type(R.id.edtxt_getstring, "Ram")
        dialog.ok()
        val screen = verdictScreen()
        // name 2+1+4 = 7; pyramid [2, 1, 4] → [3, 5] → [8]
        assertEquals(listOf("7", "8", "மத்திமம்", "RAM"),
            listOf(screen.shown(R.id.text_valu11), screen.shown(R.id.text_valu22), screen.shown(R.id.result_value), screen.shown(R.id.content_answer1)))
    }

    @Test
    fun pyramidOfOneLetterIsThatLetter() {
        val dialog = open(R.id.button_layout8)
        // One letter makes a one-row pyramid, so the pyramid number is that letter's reduced
        // value, expected to be 7 here.
        dialog.type(R.id.edtxt_getstring, "Z")
        dialog.ok()
        assertEquals("7", verdictScreen().shown(R.id.text_valu22))
    }

    @Test
    fun birthMonthGivesItsDescription() {
        val dialog = open(R.id.button_layout9)
        dialog.ok()
        assertRefused(dialog, "பிறந்த மாதத்தை தேர்வு செய்யவும்")
        dialog.choose(5)
        dialog.ok()
        assertTrue(resultPage().second.startsWith("<p>பிறந்த மாதம் மே —"))
    }

    @Test
    fun whatIsNumerologyListsEightTopicsAndOpensOne() {
        home.findViewById<View>(R.id.button_layout10).performClick()
        // The topics screen is built from home's intent, and the topic page below from the intent
        // that the list itself started.
        val list = Robolectric.buildActivity(Enkanitham_Activity::class.java, startNext()).setup().get()
        val listView = list.findViewById<ListView>(R.id.listview)
        idleUntil("the topics") { listView.adapter != null }
        // Eight topics, and the row at position 1 must show the heading asserted.
        assertEquals(8, listView.adapter.count)
        assertEquals("பிறந்த எண்", texts(listView.adapter.getView(1, null, listView)).joinToString())
        // Position and id 1 open the second topic.
        listView.performItemClick(null, 1, 1)
        val (result, page) = resultPage(shadowOf(list).nextStartedActivity)
        // A topic page must hide the share icon, which the next assertion checks.
        assertTrue(page.startsWith("<p>நீங்கள் பிறந்த தேதியே உங்கள் பிறந்த எண்."))
        // the topics are not shared
        assertEquals(View.GONE, result.findViewById<View>(R.id.share_icon).visibility)
    }

    @Test
    fun resultIsSharedAndBackCloses() {
        val dialog = open(R.id.button_layout1)
        // 1, the smallest accepted day.
        dialog.type(R.id.edtxt_get, "1")
        dialog.ok()
        val (result, page) = resultPage()
        assertTrue(page.startsWith("<p>பிறந்த தேதி 1 —"))
        // Share starts a chooser whose wrapped intent carries the text: label and value, a blank
        // line, then the description.
        result.findViewById<View>(R.id.share_icon).performClick()
        val chooser = shadowOf(result).nextStartedActivity
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains("பிறந்த தேதி : 1\n\nபிறந்த தேதி 1 — எண் 1, சூரியன்."))
        // Back finishes the result page.
        result.onBackPressed()
        assertTrue(result.isFinishing)
    }

    @Test
    fun exitAdIsLoadedOnEveryThirdResultVisit() {
        val visits = (1..4).map {
            // Each Result_Activity start raises category_exit_global. The third start loads the
            // exit ad and resets the count to 0, so the fourth start is at 1 again.
            val screen = Robolectric.buildActivity(Result_Activity::class.java).setup().get()
            (screen.interstitialAd_noti != null) to sp.getInt(screen, "category_exit_global")
        }
        assertEquals(listOf(false to 1, false to 2, true to 0, false to 1), visits)
    }

    @Test
    fun verdictsFriendFoeAndNeutral() {
        // Each screen is built without an intent, so the two numbers reach it only through these
        // preferences.
        val verdicts = listOf("1" to "1", "1" to "8", "1" to "3").map { (first, second) ->
            sp.putString(home, "result_number1", first)
            sp.putString(home, "result_number2", second)
            val screen = Robolectric.buildActivity(NatpuPakai_Activity::class.java).setup().get()
            idleUntil("the verdict") { screen.shown(R.id.result_value).isNotEmpty() }
            screen.shown(R.id.result_value)
        }
        // 1 with 1, 1 with 8 and 1 with 3 give the friend, foe and neutral verdicts, in that
        // order.
        assertEquals(listOf("உத்தமம்", "சிந்திக்கவும்", "மத்திமம்"), verdicts)
    }

    @Test
    fun verdictIsShared() {
        val dialog = open(R.id.button_layout8)
        dialog.type(R.id.edtxt_getstring, "Ram")
        dialog.ok()
        val screen = verdictScreen()
        screen.findViewById<View>(R.id.share_layout).performClick()
        val chooser = shadowOf(screen).nextStartedActivity
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text gives the name, both numbers and the verdict, with a blank line between
        // each.
        assertTrue(text.contains("பெயர் : RAM\n\nபெயர் கூட்டு எண் : 7\n\nபிரமிட் முறை கூட்டு எண் : 8\n\nமத்திமம்"))
    }

    @Test
    fun digitSumRepeatsDownToOneDigit() {
        // The sum is repeated while it has more than one digit: 1987 gives 25 and then 7, 0 stays
        // 0, and 99999 gives 45 and then 9.
        assertEquals(listOf(7, 0, 9), listOf(home.splitnumberAndSum(1987), home.splitnumberAndSum(0), home.splitnumberAndSum(99999)))
    }
}

/*
 * Starts MainActivity under Robolectric and checks the home screen's ten button labels and the
 * order of its drawer menu. It also checks the terms dialog: once its agree button stores OK under
 * firstTermsCondition, a new start shows no dialog and keeps review_time. Its privacy button shows
 * a toast offline but opens a web-view dialog online.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator

import android.widget.Button
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.MainActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    @Before
    fun device() = giveTheDeviceAnId()

    @Test
    fun homeShowsTheTenCalculatorsAndTheDrawerMenu() {
        // setup() runs the activity through create, start and resume, so the layout and menu are
        // inflated before they are read.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val buttons = listOf(
            R.id.button_layout1, R.id.button_layout2, R.id.button_layout3, R.id.button_layout4, R.id.button_layout5,
            R.id.button_layout6, R.id.button_layout7, R.id.button_layout8, R.id.button_layout9, R.id.button_layout10
        )
        // A button's label is every TextView under its layout joined with spaces in layout order,
        // so a button with two text lines yields one string.
        assertEquals(
            listOf(
                "பிறந்த தேதி பலன்கள்", "பிறந்த கூட்டு எண் பலன்கள்", "பிறந்த கிழமை பலன்கள்", "பெயர் எண் பலன்கள்",
                "வாகன எண் பலன்கள்", "பெயர் முதல் எழுத்து பலன்கள்", "கைப்பேசி எண் பலன்கள்", "பிரமிட் முறை",
                "பிறந்த மாத பலன்கள்", "எண்கணிதம் என்றால் என்ன?"
            ),
            buttons.map { texts(home.findViewById(it)).joinToString(" ") }
        )
        val menu = home.findViewById<NavigationView>(R.id.nav_view).menu
        assertEquals(
            listOf(R.id.note, R.id.nav_feedback, R.id.nav_privacy_policy, R.id.nav_ratting, R.id.nav_share),
            (0 until menu.size()).map { menu.getItem(it).itemId }
        )
    }

    @Test
    fun termsAreAskedOnEveryStartUntilAgreedAndTheFirstStartTimeIsKept() {
        val before = System.currentTimeMillis()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // review_time holds the start time as epoch milliseconds in a string, so it must fall
        // between the clock readings taken before and after setup.
        val reviewTime = sp.getString(home, "review_time")
        assertTrue(reviewTime.toLong() in before..System.currentTimeMillis())
        val terms = latestDialog()
        terms.findViewById<Button>(R.id.agree).performClick()
        assertFalse(terms.isShowing)
        assertEquals("OK", sp.getString(home, "firstTermsCondition"))

        // Clearing the shadow's dialog record makes getLatestDialog null unless the second start
        // shows a new dialog.
        ShadowDialog.reset()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(reviewTime, sp.getString(home, "review_time"))
    }

    @Test
    fun termsPrivacyLinkOpensThePolicyOnlyOnline() {
        setOnline(false)
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val terms = latestDialog()
        terms.findViewById<Button>(R.id.privacy).performClick()
        // Offline, the privacy button only shows the netCheck toast; the terms dialog is still the
        // latest, so no other dialog opened.
        assertEquals(home.getString(R.string.netCheck), ShadowToast.getTextOfLatestToast())
        assertEquals(terms, latestDialog())

        setOnline(true)
        terms.findViewById<Button>(R.id.privacy).performClick()
        assertNotNull(latestDialog().findViewById(R.id.webview))
    }
}

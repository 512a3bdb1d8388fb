package brinoria.tamil.numerology.enkanitham.jothidam.calculator

import android.graphics.Bitmap
import android.graphics.Canvas
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command, not part of the test run: starts the app under Robolectric, prints
 * the texts of its home screen and saves a picture of it as target/screenshots/home.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        giveTheDeviceAnId()
        setOnline(System.getProperty("offline") == null)
        sp.putString(RuntimeEnvironment.getApplication(), "firstTermsCondition", "OK")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = home.window.decorView.rootView
        texts(root).filter { it.isNotBlank() }.forEach { println(it) }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/home.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.absolutePath}")
    }
}

package brinoria.tamil.numerology.enkanitham.jothidam.calculator

import android.graphics.Color
import kotlin.random.Random

/**
 * Picks card colours for the notification list: a random one of a fixed set of dark shades, so
 * the white row number on the card stays readable.
 */
object ColorGenerator {
    private val colors = intArrayOf(
        Color.parseColor("#ce1212"), Color.parseColor("#295FAA"), Color.parseColor("#6460AA"),
        Color.parseColor("#2E7D32"), Color.parseColor("#E65100"), Color.parseColor("#00838F"),
        Color.parseColor("#6A1B9A"), Color.parseColor("#5D4037")
    )

    fun getRandomColor(): Int {
        return colors[Random.nextInt(colors.size)]
    }
}

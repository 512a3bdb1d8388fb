/*
 * Feeds seven Bamini words through convertToTamil and checks the Unicode results: pulli, prefix
 * signs ே ெ ை moved after their consonant, split ொ ோ ௌ, and digits passing through unchanged.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator

import org.junit.Assert.assertEquals
import org.junit.Test

class CodetoTamilUtilTest {
    @Test
    fun baminiWordsBecomeUnicodeTamil() {
        // plain letters and pulli; ே ெ ை typed before their consonant; ொ ோ around it; ௌ
        val words = listOf("tzf;fk;", "Nfhtpy;", "nfhOk;G", "ijyk;", "Njh;", "ngsj;jk;", "2024 - jkpo;")
        assertEquals(listOf("வணக்கம்", "கோவில்", "கொழும்பு", "தைலம்", "தேர்", "பௌத்தம்", "2024 - தமிழ்"),
            words.map { CodetoTamilUtil.convertToTamil(CodetoTamilUtil.BAMINI, it) })
    }
}

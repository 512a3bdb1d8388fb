package brinoria.tamil.numerology.enkanitham.jothidam.calculator

/**
 * Converts text written in the legacy Bamini Tamil font encoding (ASCII code points drawn as
 * Tamil glyphs) to Unicode Tamil. The vowel signs that Bamini types before the consonant
 * (ெ ே ை and the kombu part of ொ ோ ௌ) are moved after it; characters that Bamini does not
 * remap (spaces, digits, most punctuation) pass through unchanged.
 */
object CodetoTamilUtil {
    const val BAMINI = 0

    private val GLYPHS: Map<Char, String> = mapOf(
        // vowels and aytham
        'm' to "அ", 'M' to "ஆ", ',' to "இ", '<' to "ஈ", 'c' to "உ", 'C' to "ஊ",
        'v' to "எ", 'V' to "ஏ", 'I' to "ஐ", 'x' to "ஒ", 'X' to "ஓ", '/' to "ஃ",
        // consonants and grantha letters
        'f' to "க", 'q' to "ங", 'r' to "ச", 'Q' to "ஞ", 'l' to "ட", 'z' to "ண",
        'j' to "த", 'e' to "ந", 'g' to "ப", 'k' to "ம", 'a' to "ய", 'u' to "ர",
        'y' to "ல", 't' to "வ", 'o' to "ழ", 's' to "ள", 'w' to "ற", 'd' to "ன",
        '[' to "ஜ", '\\' to "ஷ", ']' to "ஸ", '`' to "ஹ", '~' to "க்ஷ", '=' to "ஸ்ரீ",
        // single-glyph consonant + ு / ூ / ி / ீ / ் ligatures
        'F' to "கு", 'R' to "சு", 'L' to "டு", 'Z' to "ணு", 'J' to "து", 'E' to "நு",
        'G' to "பு", 'K' to "மு", 'A' to "யு", 'U' to "ரு", 'Y' to "லு", 'T' to "வு",
        'O' to "ழு", 'S' to "ளு", 'W' to "று", 'D' to "னு", '$' to "கூ", '^' to "டூ",
        '&' to "ரூ", 'b' to "டி", 'B' to "டீ", 'H' to "ர்",
        // vowel signs, pulli and the Bamini comma
        'h' to "ா", 'p' to "ி", 'P' to "ீ", '_' to "ு", ';' to "்",
        'n' to "ெ", 'N' to "ே", 'i' to "ை", '>' to ","
    )

    /** Glyphs that take a prefix sign (ெ ே ை) typed before them. */
    private const val CONSONANTS = "fqrQlzjegkauytoswd[\\]`~"

    /** Glyphs that attach to the preceding letter (so a preceding 's' is the letter ள). */
    private const val ATTACHED = "hpP;_+}"

    fun convertToTamil(type: Int, text: String): String {
        if (type != BAMINI) return text
        val out = StringBuilder(text.length * 2)
        var i = 0
        while (i < text.length) {
            val c = text[i]
            val next = text.getOrNull(i + 1)
            val afterNext = text.getOrNull(i + 2)
            when {
                (c == 'n' || c == 'N' || c == 'i') && next != null && next in CONSONANTS -> {
                    var sign = GLYPHS.getValue(c)
                    var end = i + 2
                    val after = text.getOrNull(end + 1)
                    if (c != 'i' && afterNext == 'h' && after != ';') {
                        sign = if (c == 'n') "ொ" else "ோ" // n/N + C + ா
                        end++
                    } else if (c == 'n' && afterNext == 's' && (after == null || after !in ATTACHED)) {
                        sign = "ௌ" // n + C + ள-like length mark
                        end++
                    }
                    out.append(GLYPHS.getValue(next)).append(sign)
                    i = end
                }
                c == 'h' && next == ';' -> { // ா + pulli is drawn as ர்
                    out.append("ர்")
                    i += 2
                }
                c == 'x' && next == 's' && (afterNext == null || afterNext !in ATTACHED) -> {
                    out.append("ஔ")
                    i += 2
                }
                c == '+' || c == '}' -> { // ூ hook, also lengthens a ு ligature
                    if (out.isNotEmpty() && out[out.length - 1] == 'ு') out.setCharAt(out.length - 1, 'ூ')
                    else out.append('ூ')
                    i++
                }
                else -> {
                    out.append(GLYPHS[c] ?: c.toString())
                    i++
                }
            }
        }
        return out.toString()
    }
}

package oracle.adf.resourcebundle.stringeditor.impl.replace;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CharacterSupport {
    private static final Logger logger = Logger.getLogger(CharacterSupport.class.getName());

    /**
     * True if any letter in the term falls in one of the IDEOGRAPH_RANGES; non-letters such as
     * digits and punctuation never count.
     */
    public static boolean containsCJKOrThaiIdeograph(String term) {
        int max = term.length();
        for (int i = 0; i < max; i += Character.charCount(term.codePointAt(i))) {
            // Steps by char index, one whole code point at a time, so a supplementary character
            // is read once and the chars after it are read at their own index.
            int codePoint = term.codePointAt(i);
            if (Character.isLetter(codePoint)) {
                if (isCJKOrThaiIdeograph(codePoint)) {
                    if (logger.isLoggable(Level.FINE))
                        logger.fine(term + " found to have CJK+T ideograph.");

                    return true;
                }
            }
        }
        if (logger.isLoggable(Level.FINE))
            logger.fine(term + " NOT found to have CJK+T ideograph.");

        return false;
    }
    /* Ranges must stay in ascending order; the lookup stops at the first range above the code point. */
    private static final int[][] IDEOGRAPH_RANGES = {
        // U+0E00..U+0E7F Thai
        {0x0E00,0x0E7F} ,
        // U+1100..U+11FF Hangul Jamo
        {0x1100,0x11FF} ,
        // U+2E80..U+9FFF CJK radicals, symbols, kana and unified ideographs
        {0x2E80,0x9FFF} ,
        // U+AC00..U+D7A3 Hangul Syllables
        {0xAC00,0xD7A3} ,
        // U+F900..U+FAFF Compatibility Ideographs
        {0xF900,0xFAFF} ,
        // U+FE30..U+FE4F Vertical Forms
        {0xFE30,0xFE4F} ,
        // U+FF00..U+FFEF Halfwidth and Fullwidth Forms
        {0xFF00,0xFFEF} ,

      // U+20000 .. U+2A6DF CJK Unified Ideographs Extension B
        { 0x20000, 0x2A6DF },
      // U+2A700 .. U+2B81F CJK Unified Ideographs Extensions C and D
        { 0x2A700, 0x2B81F },
      // U+2F800 .. U+2FA1F CJK Compatibility Ideographs Supplement
        { 0x2F800, 0x2FA1F }
    };
    /**
     * Linear scan over ascending ranges: returns false as soon as a range starts above the code
     * point, so gaps between ranges cost at most one extra comparison.
     */
    private static boolean isCJKOrThaiIdeograph(int codePoint) {
        for (int i = 0; i < IDEOGRAPH_RANGES.length; i++) {
            if (codePoint < IDEOGRAPH_RANGES[i][0])  return false;  
            if (codePoint <= IDEOGRAPH_RANGES[i][1]) return true;
        }
        return false; /*  not found */
    }
}

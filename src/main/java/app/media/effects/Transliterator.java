/*
 * Maps accented Latin, Greek and a few other characters to plain ASCII letters. The static block
 * builds charMap once at class load; transliterate then replaces each char found in the map and
 * copies every other char unchanged.
 */
package app.media.effects;

import com.google.android.gms.internal.play_billing.w1_2;

import app.station.db.KeyTypeMap;

public abstract class Transliterator {
    /**
     * Looked up with boxed Character keys and read back as String; a char with no entry yields
     * null.
     */
    public static final KeyTypeMap charMap;

    static {
        KeyTypeMap keyTypeMap = new KeyTypeMap(150);
        // Each call is handed the map with two characters and their Latin strings; lowercase Greek
        // comes first, with accented forms given the same letter as the plain ones.
        w1_2.i('\u03b1', keyTypeMap, "a", '\u03ac', "a");
        w1_2.i('\u03b2', keyTypeMap, "b", '\u03b3', "g");
        w1_2.i('\u03b4', keyTypeMap, "d", '\u03b5', "e");
        w1_2.i('\u03ad', keyTypeMap, "e", '\u03b6', "z");
        w1_2.i('\u03b7', keyTypeMap, "i", '\u03ae', "i");
        // Some Greek letters become two characters, such as theta to "th", xi to "ks" and psi to
        // "ps", while eta maps to "i" and omega to "w".
        w1_2.i('\u03b8', keyTypeMap, "th", '\u03b9', "i");
        w1_2.i('\u03af', keyTypeMap, "i", '\u03ca', "i");
        w1_2.i('\u03ba', keyTypeMap, "k", '\u03bb', "l");
        w1_2.i('\u03bc', keyTypeMap, "m", '\u03bd', "n");
        w1_2.i('\u03be', keyTypeMap, "ks", '\u03bf', "o");
        w1_2.i('\u03cc', keyTypeMap, "o", '\u03c0', "p");
        w1_2.i('\u03c1', keyTypeMap, "r", '\u03c3', "s");
        w1_2.i('\u03c4', keyTypeMap, "t", '\u03c5', "u");
        w1_2.i('\u03cd', keyTypeMap, "u", '\u03c6', "f");
        w1_2.i('\u03c7', keyTypeMap, "x", '\u03c8', "ps");
        w1_2.i('\u03c9', keyTypeMap, "w", '\u03ce', "w");
        // Final sigma maps to "s" like ordinary sigma, and the uppercase Greek letters start here;
        // their two-letter outputs are "Th", "Ks" and "Ps".
        w1_2.i('\u03c2', keyTypeMap, "s", '\u0391', "A");
        w1_2.i('\u0386', keyTypeMap, "A", '\u0392', "B");
        w1_2.i('\u0393', keyTypeMap, "G", '\u0394', "D");
        w1_2.i('\u0395', keyTypeMap, "E", '\u0388', "E");
        w1_2.i('\u0396', keyTypeMap, "Z", '\u0389', "H");
        w1_2.i('\u0397', keyTypeMap, "H", '\u0398', "Th");
        w1_2.i('\u0399', keyTypeMap, "I", '\u038a', "I");
        w1_2.i('\u039a', keyTypeMap, "K", '\u039b', "L");
        w1_2.i('\u039c', keyTypeMap, "M", '\u039d', "N");
        w1_2.i('\u039e', keyTypeMap, "Ks", '\u039f', "O");
        w1_2.i('\u038c', keyTypeMap, "O", '\u03a0', "P");
        w1_2.i('\u03a1', keyTypeMap, "R", '\u03a3', "S");
        w1_2.i('\u03a4', keyTypeMap, "T", '\u03a5', "Y");
        w1_2.i('\u038e', keyTypeMap, "Y", '\u03a6', "F");
        w1_2.i('\u03a7', keyTypeMap, "X", '\u03a8', "Ps");
        w1_2.i('\u03a9', keyTypeMap, "W", '\u038f', "W");
        // The Latin-1 letters follow, with ligatures such as Æ and Œ kept as two letters and ß
        // mapped to uppercase "S".
        w1_2.i('\u0160', keyTypeMap, "S", '\u00c0', "A");
        w1_2.i('\u00c1', keyTypeMap, "A", '\u00c2', "A");
        w1_2.i('\u00c3', keyTypeMap, "A", '\u00c4', "A");
        w1_2.i('\u00c5', keyTypeMap, "A", '\u00c6', "AE");
        w1_2.i('\u00c7', keyTypeMap, "C", '\u00c8', "E");
        w1_2.i('\u00c9', keyTypeMap, "E", '\u00ca', "E");
        w1_2.i('\u00cb', keyTypeMap, "E", '\u00cc', "I");
        w1_2.i('\u00cd', keyTypeMap, "I", '\u00ce', "I");
        w1_2.i('\u00cf', keyTypeMap, "I", '\u00d0', "D");
        w1_2.i('\u00d1', keyTypeMap, "N", '\u00d2', "O");
        w1_2.i('\u00d3', keyTypeMap, "O", '\u00d4', "O");
        w1_2.i('\u00d5', keyTypeMap, "O", '\u00d6', "O");
        // The multiplication sign U+00D7 also maps to "X".
        w1_2.i('\u00d7', keyTypeMap, "X", '\u00d8', "O");
        w1_2.i('\u00d9', keyTypeMap, "U", '\u00da', "U");
        w1_2.i('\u00db', keyTypeMap, "U", '\u00dc', "U");
        w1_2.i('\u00dd', keyTypeMap, "Y", '\u0178', "Y");
        w1_2.i('\u0152', keyTypeMap, "OE", '\u00df', "S");
        w1_2.i('\u00e0', keyTypeMap, "a", '\u00e1', "a");
        w1_2.i('\u00e2', keyTypeMap, "a", '\u00e3', "a");
        w1_2.i('\u00e4', keyTypeMap, "a", '\u00e5', "a");
        w1_2.i('\u00e6', keyTypeMap, "ae", '\u00e7', "c");
        w1_2.i('\u00e8', keyTypeMap, "e", '\u00e9', "e");
        w1_2.i('\u00ea', keyTypeMap, "e", '\u00eb', "e");
        w1_2.i('\u00ec', keyTypeMap, "i", '\u00ed', "i");
        w1_2.i('\u00ee', keyTypeMap, "i", '\u00ef', "i");
        w1_2.i('\u00f1', keyTypeMap, "n", '\u00f2', "o");
        w1_2.i('\u00f3', keyTypeMap, "o", '\u00f4', "o");
        w1_2.i('\u00f5', keyTypeMap, "o", '\u00f6', "o");
        w1_2.i('\u00f8', keyTypeMap, "o", '\u00f9', "u");
        w1_2.i('\u00fa', keyTypeMap, "u", '\u00fb', "u");
        w1_2.i('\u00fc', keyTypeMap, "u", '\u00fd', "y");
        w1_2.i('\u00ff', keyTypeMap, "y", '\u0153', "oe");
        w1_2.i('\u0161', keyTypeMap, "s", '\u015e', "S");
        // Plain ASCII 'I' is listed as mapping to itself, and dotless ı maps to "i".
        w1_2.i('I', keyTypeMap, "I", '\u011e', "G");
        w1_2.i('\u015f', keyTypeMap, "s", '\u0131', "i");
        // Letters from Latin Extended-A and the comma-below forms from U+0218 to U+021B close the
        // table.
        w1_2.i('\u011f', keyTypeMap, "g", '\u0104', "A");
        w1_2.i('\u0105', keyTypeMap, "a", '\u0106', "C");
        w1_2.i('\u0107', keyTypeMap, "c", '\u0118', "E");
        w1_2.i('\u0119', keyTypeMap, "e", '\u0141', "L");
        w1_2.i('\u0142', keyTypeMap, "l", '\u0143', "N");
        w1_2.i('\u0144', keyTypeMap, "n", '\u015a', "S");
        w1_2.i('\u015b', keyTypeMap, "s", '\u0179', "Z");
        w1_2.i('\u017a', keyTypeMap, "z", '\u017b', "Z");
        w1_2.i('\u017c', keyTypeMap, "z", '\u010c', "C");
        w1_2.i('\u010d', keyTypeMap, "c", '\u011a', "E");
        w1_2.i('\u011b', keyTypeMap, "e", '\u0147', "N");
        w1_2.i('\u0148', keyTypeMap, "n", '\u0158', "R");
        w1_2.i('\u0159', keyTypeMap, "r", '\u0164', "T");
        w1_2.i('\u0165', keyTypeMap, "t", '\u016e', "U");
        w1_2.i('\u016f', keyTypeMap, "u", '\u017d', "Z");
        w1_2.i('\u017e', keyTypeMap, "z", '\u0102', "A");
        w1_2.i('\u0103', keyTypeMap, "a", '\u0162', "T");
        w1_2.i('\u0163', keyTypeMap, "t", '\u021a', "T");
        w1_2.i('\u021b', keyTypeMap, "t", '\u0218', "S");
        // The last character goes in with put directly because it has no partner.
        keyTypeMap.put('\u0219', "s");
        charMap = keyTypeMap;
    }

    public static String transliterate(String text) {
        // Capacity is twice the input length because no replacement is longer than two characters.
        StringBuilder sb = new StringBuilder(text.length() * 2);
        // Works on UTF-16 units, so the two surrogates of a supplementary character are copied
        // unchanged.
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // Example: "Θέμα" gives "Th", "e", "m", "a", so "Thema"; "Zürich" becomes "Zurich".
            Object replacement = (String) charMap.get(Character.valueOf(ch));
            if (replacement == null) {
                replacement = Character.valueOf(ch);
            }
            sb.append(replacement);
        }
        return sb.toString();
    }
}

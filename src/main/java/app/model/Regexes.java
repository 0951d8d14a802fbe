/*
 * Holds one compiled pattern that matches any single character a JSON string escapes: backspace,
 * tab, newline, form feed, carriage return, quote, slash or backslash.
 */
package app.model;

import java.util.regex.Pattern;

/**
 * Shared compiled patterns.
 */
public final class Regexes {
    private Regexes() {
    }

    /**
     * The characters that a JSON string value escapes.
     */
    public static final class JsonEscape {
        public static final Pattern PATTERN = Pattern.compile("[\\x08\\t\\n\\f\\r\"/\\\\]");

        private JsonEscape() {
        }
    }
}

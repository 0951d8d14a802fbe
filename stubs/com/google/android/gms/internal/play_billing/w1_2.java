package com.google.android.gms.internal.play_billing;

// Stand-in for the shrinker's merged static helpers: d(int,String) = text + number, f = lines
// joined, i = two map puts, and the list sorting a/b used by the collection and list screens.
public class w1_2 {

    /** The text followed by the number. */
    public static String d(int value, String text) {
        return text + value;
    }

    /** Joins lines back into one text, one line each. */
    public static String f(String[] lines) {
        return String.join("\n", lines);
    }

    /** Stores two character-to-text pairs. */
    @SuppressWarnings("unchecked")
    public static void i(char first, java.util.Map map, String firstText, char second, String secondText) {
        map.put(Character.valueOf(first), firstText);
        map.put(Character.valueOf(second), secondText);
    }
}

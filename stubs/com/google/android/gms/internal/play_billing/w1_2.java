package com.google.android.gms.internal.play_billing;

// Stand-in for the shrinker's merged static helpers: d(int,String) = text + number, f = lines
// joined, i = two map puts, and the list sorting of the saved-titles screen (a) and the station
// list screens (b), with the app's own orderings (app.worker.OrderBy). Sort styles, as the screens
// and their adapters use them: titles 1 newest first, 2 by title, 3 by artist, 4 the user's own
// order; station lists 1 by name, 3 last played first, 4 by genre, 6 by rank, 8 highest bitrate
// first, 9 lowest bitrate first, 5/10/11 by name within the adapter's location, country and
// language sections, 2 and 7 (the user's own order) as they are.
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

    /** Sorts the saved titles in place for a sort style. */
    @SuppressWarnings("unchecked")
    public static void a(android.content.Context context, java.util.ArrayList items, int style) {
        int kind;
        switch (style) {
            case 1:
                kind = 7;
                break;
            case 2:
                kind = 5;
                break;
            case 3:
                kind = 6;
                break;
            default:
                return;
        }
        java.util.Collections.sort(items, new app.worker.OrderBy(kind));
    }

    /** Sorts a station list (folders first) in place for a sort style. */
    @SuppressWarnings("unchecked")
    public static void b(android.content.Context context, java.util.ArrayList items, Object screen, java.util.ArrayList path, int style) {
        int kind;
        switch (style) {
            case 1:
            case 5:
            case 10:
            case 11:
                kind = 8;
                break;
            case 3:
                kind = 10;
                break;
            case 4:
                kind = 9;
                break;
            case 6:
                kind = 11;
                break;
            case 8:
                kind = 12;
                break;
            case 9:
                kind = 13;
                break;
            default:
                return;
        }
        java.util.Collections.sort(items, new app.worker.OrderBy(kind));
    }
}

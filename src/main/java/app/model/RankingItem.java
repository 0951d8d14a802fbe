/*
 * Keeps the station and change as given and parses score once, at construction.
 */
package app.model;

/** A row of the popular-stations ranking: the station, its score and its move since the last ranking. */
public final class RankingItem {
    public final Station2 station;
    public final float score;
    public final int change;

    /** The score comes as the server sent it, e.g. "3.5". */
    public RankingItem(Station2 station, String score, int change) {
        this.station = station;
        // Float.parseFloat trims whitespace and throws NumberFormatException for text that is not
        // a number, so a bad score makes the whole constructor fail.
        this.score = Float.parseFloat(score);
        this.change = change;
    }
}

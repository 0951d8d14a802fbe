/*
 * Holds a station id and title plus an integer sort order parsed from the numeric rank text.
 */
package app.playback;

public final class StationInfo {
    public final int id;
    public final String title;
    public final int sortOrder;

    public StationInfo(int id, String name, String rank) {
        super();

        this.id = id;
        this.title = name;
        this.sortOrder = Integer.parseInt(rank);
    }
}

package app.model;

import android.content.Context;

import app.playback.StationRepository;
import app.tasks.TextJoiner;

public final class Location extends Entity {
    public static final Location EMPTY = new Location("", (short)0, 0);
    public short country;
    public int id = 0;
    public int parent;
    public int version = 0;
    public Location(String title, short countryId, int order) {
        this.title = title;
        this.country = countryId;
        this.rank = order;
    }

    public final String displayName(Context context) {
        Flag flag = StationRepository.getInstance(context).getCountry(this.country);
        // When id equals the country's sortOrder only the country title is shown, otherwise
        // "title, country", e.g. "A" and "B" give "A, B".
        return flag.sortOrder == this.id ? flag.title : TextJoiner.concat3(this.title, ", ", flag.title);
    }

    public Location() {}
}

/*
 * Base for immutable track records. getDisplayName gives the title alone when the artist is empty,
 * and otherwise joins artist, " - " and title.
 */
package app.model;

import app.media.effects.StringUtils;
import app.tasks.TextJoiner;

public abstract class TrackItem {
    public final long id;
    public final String title;
    public final String artist;
    public final long length;

    public TrackItem(String title, String artist, long id, long length) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.length = length;
    }

    public final String getDisplayName() {
        return StringUtils.isEmpty(artist) ? title
                : TextJoiner.concat3(artist, " - ", title);
    }
}

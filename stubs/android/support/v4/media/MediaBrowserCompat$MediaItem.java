// Stand-in for android.support.v4.media.MediaBrowserCompat.MediaItem (named with '$' as the code
// imports it): a description and its flags (browsable, playable).
package android.support.v4.media;

import android.media.browse.MediaBrowser;

public final class MediaBrowserCompat$MediaItem {
    public static final int FLAG_BROWSABLE = 1;
    public static final int FLAG_PLAYABLE = 2;

    public final MediaDescriptionCompat description;
    public final int flags;

    public MediaBrowserCompat$MediaItem(MediaDescriptionCompat description, int flags) {
        if (description == null) throw new IllegalArgumentException("description cannot be null");
        if (description.mediaId == null || description.mediaId.isEmpty()) {
            throw new IllegalArgumentException("description must have a non-empty media id");
        }
        this.description = description;
        this.flags = flags;
    }

    public MediaBrowser.MediaItem toFramework() { return new MediaBrowser.MediaItem(description.toFramework(), flags); }
}

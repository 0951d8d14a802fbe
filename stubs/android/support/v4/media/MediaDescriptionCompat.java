// Stand-in for android.support.v4.media.MediaDescriptionCompat: what a browser or controller shows
// of one media item; converts to the framework MediaDescription.
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;

public final class MediaDescriptionCompat {
    public final String mediaId;
    public final CharSequence title, subtitle, description;
    public final Bitmap iconBitmap;
    public final Uri iconUri, mediaUri;
    public final Bundle extras;

    public MediaDescriptionCompat(String mediaId, CharSequence title, CharSequence subtitle, CharSequence description,
            Bitmap iconBitmap, Uri iconUri, Bundle extras, Uri mediaUri) {
        this.mediaId = mediaId;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.iconBitmap = iconBitmap;
        this.iconUri = iconUri;
        this.extras = extras;
        this.mediaUri = mediaUri;
    }

    public String getMediaId() { return mediaId; }
    public CharSequence getTitle() { return title; }
    public CharSequence getSubtitle() { return subtitle; }
    public Bitmap getIconBitmap() { return iconBitmap; }

    /**
     * Unlike the library, which puts the media URI in the extras below API 23 and calls
     * setMediaUri only from API 23, this stub always calls setMediaUri.
     */
    public MediaDescription toFramework() {
        return new MediaDescription.Builder().setMediaId(mediaId).setTitle(title).setSubtitle(subtitle)
                .setDescription(description).setIconBitmap(iconBitmap).setIconUri(iconUri).setExtras(extras)
                .setMediaUri(mediaUri).build();
    }

    @Override
    public String toString() { return title + ", " + subtitle + ", " + description; }
}

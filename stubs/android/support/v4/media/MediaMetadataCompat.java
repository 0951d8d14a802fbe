// Stand-in for android.support.v4.media.MediaMetadataCompat: a bundle of metadata values.
// n = the bundle, a() = getDescription.
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.os.Bundle;

public final class MediaMetadataCompat {
    public static final String METADATA_KEY_TITLE = "android.media.metadata.TITLE";
    public static final String METADATA_KEY_ARTIST = "android.media.metadata.ARTIST";
    public static final String METADATA_KEY_ALBUM = "android.media.metadata.ALBUM";
    public static final String METADATA_KEY_DISPLAY_TITLE = "android.media.metadata.DISPLAY_TITLE";
    public static final String METADATA_KEY_DISPLAY_SUBTITLE = "android.media.metadata.DISPLAY_SUBTITLE";
    public static final String METADATA_KEY_NUM_TRACKS = "android.media.metadata.NUM_TRACKS";
    public static final String METADATA_KEY_DURATION = "android.media.metadata.DURATION";
    public static final String METADATA_KEY_ALBUM_ART = "android.media.metadata.ALBUM_ART";
    public static final String METADATA_KEY_MEDIA_ID = "android.media.metadata.MEDIA_ID";

    public final Bundle n;
    private MediaDescriptionCompat description;

    public MediaMetadataCompat(Bundle bundle) { n = new Bundle(bundle); }

    public String getString(String key) {
        CharSequence text = n.getCharSequence(key);
        return text == null ? null : text.toString();
    }

    public long getLong(String key) { return n.getLong(key, 0L); }

    public Bitmap getBitmap(String key) { return n.getParcelable(key); }

    /** getDescription: title, subtitle and art taken from the display keys, else the plain ones. */
    public MediaDescriptionCompat a() {
        if (description == null) {
            // Each field here has fixed keys, unlike the support library, which uses the display
            // texts when a display title is set and otherwise fills all three texts from the first
            // non-empty title, artist, album and later keys.
            CharSequence title = n.getCharSequence(METADATA_KEY_DISPLAY_TITLE);
            if (title == null) title = n.getCharSequence(METADATA_KEY_TITLE);
            CharSequence subtitle = n.getCharSequence(METADATA_KEY_DISPLAY_SUBTITLE);
            if (subtitle == null) subtitle = n.getCharSequence(METADATA_KEY_ARTIST);
            description = new MediaDescriptionCompat(n.getString(METADATA_KEY_MEDIA_ID), title, subtitle,
                    n.getCharSequence(METADATA_KEY_ALBUM), getBitmap(METADATA_KEY_ALBUM_ART), null, null, null);
        }
        return description;
    }

    public MediaDescriptionCompat getDescription() { return a(); }

    /** The framework MediaMetadata with the same values. */
    public MediaMetadata toFramework() {
        MediaMetadata.Builder builder = new MediaMetadata.Builder();
        for (String key : n.keySet()) {
            Object value = n.get(key);
            if (value instanceof CharSequence) builder.putText(key, (CharSequence) value);
            else if (value instanceof Long) builder.putLong(key, (Long) value);
            else if (value instanceof Bitmap) builder.putBitmap(key, (Bitmap) value);
        }
        return builder.build();
    }

    public static MediaMetadataCompat fromFramework(MediaMetadata metadata) {
        if (metadata == null) return null;
        Bundle bundle = new Bundle();
        for (String key : metadata.keySet()) {
            CharSequence text = metadata.getText(key);
            Bitmap bitmap = metadata.getBitmap(key);
            // Ratings and other values are stored as longs here, while the support library parcels
            // the whole framework metadata.
            if (bitmap != null) bundle.putParcelable(key, bitmap);
            else if (text != null) bundle.putCharSequence(key, text);
            else bundle.putLong(key, metadata.getLong(key));
        }
        return new MediaMetadataCompat(bundle);
    }
}

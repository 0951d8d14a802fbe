package app.exif;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for androidx.exifinterface.media.ExifInterface, over the framework's: readInt(tag) is
 * the tag's integer value, 0 when the image doesn't have it.
 */
public final class ExifReader {
    private final ExifInterface exif;

    public ExifReader(InputStream input) throws IOException {
        exif = new ExifInterface(input);
    }

    public int readInt(String tag) {
        return exif.getAttributeInt(tag, 0);
    }
}

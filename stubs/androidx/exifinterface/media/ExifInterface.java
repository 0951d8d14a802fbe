package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for androidx.exifinterface.media.ExifInterface, over the framework's: readInt(tag) is
 * the tag's integer value, 0 when the image doesn't have it.
 */
public final class ExifInterface {
    private final android.media.ExifInterface exif;

    public ExifInterface(InputStream input) throws IOException {
        exif = new android.media.ExifInterface(input);
    }

    public int readInt(String tag) {
        // Missing tags give 0; androidx takes the fallback as an argument.
        return exif.getAttributeInt(tag, 0);
    }
}

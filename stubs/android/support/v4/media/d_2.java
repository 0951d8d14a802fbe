// Stand-in for android.support.v4.media.MediaMetadataCompat.Builder (obfuscated name):
// a = the bundle being filled, c() = putString, b() = putLong, a() = putBitmap.
package android.support.v4.media;

import android.graphics.Bitmap;
import android.os.Bundle;

public final class d_2 {
    public final Bundle a = new Bundle();

    /**
     * No key-type check, unlike the library's builder, which throws.
     */
    public final d_2 c(String key, String value) { a.putCharSequence(key, value); return this; }

    public final d_2 b(long value, String key) { a.putLong(key, value); return this; }

    public final d_2 a(Bitmap value, String key) { a.putParcelable(key, value); return this; }
}

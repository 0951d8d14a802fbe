/*
 * Maps the whole file read-only; unlike TypefaceCompatUtil.mmap, it takes no cancellation signal.
 */
package a;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Stand-in for androidx.core.graphics.TypefaceCompatUtil.mmap (obfuscated name): maps a
 * provider's font file into memory, null when it can't.
 */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    public static MappedByteBuffer mapFile(Uri uri, Context context) {
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r", null)) {
            if (pfd == null) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (Exception e) {
            return null;
        }
    }
}

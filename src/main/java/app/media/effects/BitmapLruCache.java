/*
 * LRU bitmap cache weighed in bytes through getByteCount, with a budget of one sixth of the heap
 * limit and a separate count figure derived from that budget.
 */
package app.media.effects;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache {
    public final int maxCount;

    public BitmapLruCache(int maxSize, int maxCount) {
        super(maxSize);
        this.maxCount = maxCount;
    }

    public static BitmapLruCache createDefault() {
        long size = Runtime.getRuntime().maxMemory() / 6;
        long count = (long) Math.sqrt(size);
        // A 48 MiB heap gives size 8388608, sqrt 2896, and 2896 / 16 = 181, which lies inside the
        // clamp of 150 to 300.
        return new BitmapLruCache((int) size, Math.min(300, Math.max((int) (count / 16), 150)));
    }

    @Override // android.util.LruCache
    public final int sizeOf(Object key, Object obj) {
        return ((Bitmap) obj).getByteCount();
    }
}

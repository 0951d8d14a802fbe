/*
 * Models a band entry keyed by id, with a shared bitmap cache keyed by id and tier and the naming
 * rule for its stored PNG images. EMPTY is a blank item with id 0 and sortOrder Integer.MAX_VALUE.
 */
package app.model;

import android.graphics.Bitmap;

import com.solnera.vradio.AutoBrowserService;

import app.media.effects.BitmapLruCache;
import app.media.effects.KeyPair;
import app.media.effects.StringUtils;

import java.io.File;

public final class BandItem extends Entity {
    public static final BitmapLruCache imageCache = BitmapLruCache.createDefault();
    public static final int CACHE_SIZE = imageCache.maxCount;
    public static final Bitmap PLACEHOLDER = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
    public int id;
    public static final BandItem EMPTY;
    public int sortOrder;
    public short flagId;
    public short variant;

    static {
        BandItem empty = new BandItem();
        empty.id = 0;
        empty.title = "";
        empty.sortOrder = Integer.MAX_VALUE;
        empty.flagId = 0;
        empty.variant = 0;
        empty.rank = 0;
        EMPTY = empty;
    }

    /**
     * Example: id 42 with tier 3 gives "42v3.png", tier 0 gives "42.png", and a temporary tier 0
     * file gives "42temp.png".
     */
    public static String fileNameFor(int bandId, short qualityTier, boolean isTemporary) {
        return (qualityTier > 0 ? bandId + "v" + qualityTier : String.valueOf(bandId))
                + (isTemporary ? "temp.png" : ".png");
    }

    public static void cacheBitmap(int bandId, short qualityTier, Bitmap bitmap) {
        KeyPair bandKey = new KeyPair(bandId, qualityTier);
        BitmapLruCache cache = imageCache;
        // Holding the cache lock makes the get and the put one step against other threads; a null
        // bitmap evicts the entry.
        synchronized (cache) {
            if (bitmap == null) {
                cache.remove(bandKey);
            } else if (bitmap != PLACEHOLDER || cache.get(bandKey) == null) {
                // The placeholder never replaces an already cached image
                cache.put(bandKey, bitmap);
            }
        }
    }

    public final Bitmap loadImage(AutoBrowserService service) {
        // Only the non-temporary file of this item's variant is read; a missing file gives null
        // instead of a decode.
        File file = new File(service.getFilesDir() + "/NetworkImages/" + fileNameFor(this.id, this.variant, false));
        return file.exists() ? StringUtils.decodeSampledBitmap(file, 100) : null;
    }

    @Override
    public final boolean equals(Object o) {
        // Only id counts, so items with the same id but a different tier or title are equal.
        return o instanceof BandItem && this.id == ((BandItem) o).id;
    }
}

package library;

import android.content.Context;
import android.graphics.Bitmap;

import app.media.effects.StringUtils;
import app.model.Station2;

import java.io.File;

/**
 * Fetches a station's image into files/StatImages once, off the calling thread, and puts it in the
 * station image cache.
 */
public final class StatImageLoader {
    private static final java.util.HashSet pending = new java.util.HashSet();

    private StatImageLoader() {
    }

    public static void requestStatImage(final int stationId, Context context, final short imageVersion) {
        final Context app = context.getApplicationContext();
        final String key = Station2.imageFileName(stationId, imageVersion, false);
        synchronized (pending) {
            if (!pending.add(key)) {
                return;
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = new File(app.getFilesDir(), "StatImages");
                    File file = new File(dir, key);
                    if (!file.exists() && stationId > 0) {
                        dir.mkdirs();
                        File temp = new File(dir, Station2.imageFileName(stationId, imageVersion, true));
                        if (StringUtils.downloadFirstAvailable(StringUtils.buildServerUrls("StatImage/" + stationId + ".png"), temp)) {
                            temp.renameTo(file);
                        }
                    }
                    Bitmap bitmap = Station2.loadImageFile(stationId, app, imageVersion);
                    if (bitmap != null) {
                        Station2.putCachedBitmap(stationId, imageVersion, bitmap);
                    }
                } catch (Exception ignored) {
                } finally {
                    synchronized (pending) {
                        pending.remove(key);
                    }
                }
            }
        }, "StatImageLoader").start();
    }
}

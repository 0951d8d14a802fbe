package androidx.emoji2.text;

import android.content.Context;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import P.FontEntry;

/**
 * Stand-in for FontRequestEmojiCompatConfig.FontRequestMetadataLoader (obfuscated name): fetches
 * the emoji font from its provider on executor f; a is the context, c the font request, d the
 * lock, h the callback while loading; d() fetches the font's info, b() ends the load.
 */
public final class o_2 implements h_2 {
    public final Context a;
    public final FontRequest c;
    public final Object d = new Object();
    public Executor f;
    public j h;

    public o_2(Context context, FontRequest request) {
        a = context.getApplicationContext();
        c = request;
    }

    @Override
    public void a(j callback) {
        synchronized (d) {
            h = callback;
            if (f == null) {
                // Each task here starts a new thread, so b() has no ThreadPoolExecutor to shut
                // down for this lambda executor, unlike androidx, which keeps one background
                // ThreadPoolExecutor and shuts it down in cleanUp.
                f = command -> new Thread(command, "emojiCompat").start();
            }
            f.execute(new app.ui.TaskRunnable(this, 10));
        }
    }

    /** retrieveFontInfo: the first font the provider gives, with the fetch's result code. */
    public FontEntry d() throws Exception {
        FontsContract.FontFamilyResult result = FontsContract.fetchFonts(a, null, c);
        if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContract.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        FontsContract.FontInfo font = fonts[0];
        return new FontEntry(font.getUri(), font.getTtcIndex(), font.getWeight(), font.isItalic(), font.getResultCode());
    }

    /** cleanUp */
    public void b() {
        synchronized (d) {
            h = null;
            if (f instanceof ThreadPoolExecutor) {
                ((ThreadPoolExecutor) f).shutdown();
            }
            f = null;
        }
    }
}

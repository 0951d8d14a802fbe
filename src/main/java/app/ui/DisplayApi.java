/*
 * Static wrappers over Android display-cutout, stream-volume and precomputed-text APIs. Each
 * wrapper forwards a single call to the platform object it is given.
 */
package app.ui;

import android.media.AudioManager;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.DisplayCutout;
import android.view.WindowManager;

public abstract class DisplayApi {

    public static void getSafeInsetBottomValue(DisplayCutout cutout) {
        cutout.getSafeInsetBottom();
    }

    public static void setCutoutAlways(WindowManager.LayoutParams lp) {
        // Writes the raw mode into the params; the window sees it only once the params are applied
        // to it.
        lp.layoutInDisplayCutoutMode = 1;
    }

    public static void setCutoutDefault(WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = 0;
    }

    public static void setCutoutShortEdges(WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = 3;
    }

    /**
     * @param mode LAYOUT_IN_DISPLAY_CUTOUT_MODE_*
     */
    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
        // Any int is assigned without a range check.
        lp.layoutInDisplayCutoutMode = mode;
    }

    public static int getMinStreamVolume(AudioManager amanager) {
        // Returns the lowest volume index allowed for the music stream, as reported by
        // AudioManager.
        return amanager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }

    public static PrecomputedText.Params.Builder createPrecomputedParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void buildPrecomputedParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}

/*
 * Measures the default display and asks for an anchored adaptive banner that fits its width in dp,
 * for the current orientation.
 */
package app.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.ads.AdSize;

/** The banners' size: an anchored adaptive banner as wide as the window. */
public final class AdSizes {
    private AdSizes() {
    }

    public static AdSize forWindow(Context context, WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Converts pixels to dp and truncates: 1080 px at density 2.625 gives 411.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) (metrics.widthPixels / metrics.density));
    }
}

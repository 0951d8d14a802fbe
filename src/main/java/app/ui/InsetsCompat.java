/*
 * Static helpers that forward window-insets, system-bar appearance and edge-to-edge calls to
 * platform window classes. Each call acts on the controller, params, window or builder passed in.
 */
package app.ui;

import android.graphics.Insets;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Interpolator;

public abstract class InsetsCompat {

    public static void setLightStatusBar(WindowInsetsController op) {
        /**
         * (APPEARANCE_LIGHT_STATUS_BARS)
         */
        op.setSystemBarsAppearance(8, 8);
    }

    public static void clearLightStatusBar(WindowInsetsController op) {
        // A value of 0 under mask 8 clears only that flag and leaves other appearance bits
        // unchanged.
        op.setSystemBarsAppearance(0, 8);
    }

    public static void clearFitInsetsTypes(WindowManager.LayoutParams lp) {
        // An empty type mask means the window fits no inset types, so layout around system bars is
        // left to the app.
        lp.setFitInsetsTypes(0);
    }

    public static void setLightNavigationBar(WindowInsetsController op) {
        // Value and mask are both 16, so only that flag is set and other appearance bits stay as
        // they are.
        op.setSystemBarsAppearance(16, 16);
    }

    public static void setSystemBarsAppearance(WindowInsetsController op, int appearance) {
        // Mask 24 is 8 + 16, so the bits set by setLightStatusBar and setLightNavigationBar both
        // take their values from appearance; other bits in appearance are ignored.
        op.setSystemBarsAppearance(appearance, 24);
    }

    public static WindowInsetsAnimation.Bounds createInsetsBounds(Insets insets, Insets maxInsets) {
        return new WindowInsetsAnimation.Bounds(insets, maxInsets);
    }

    public static WindowInsetsAnimation createInsetsAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static void emptyInsetsHook() {
    }

    public static void disableFitSystemWindows(Window win) {
        // With false, content is laid out behind the system bars and must apply insets itself.
        win.setDecorFitsSystemWindows(false);
    }

    public static void setBuilderInsets(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }
}

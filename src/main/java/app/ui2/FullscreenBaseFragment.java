/*
 * Base for full-screen dialog fragments. It turns the dialog window edge to edge, with system-bar
 * styling that follows a daylight flag, and applies the keep-screen-awake setting. It pads the
 * props_main view by four stored inset values and can attach a swipe-down listener. Subclasses
 * supply bindContent, and the ScreenEntry methods return null unless overridden.
 */
package app.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.fragment.app.DialogFragment;

import com.solnera.vradio.R;

import androidx.core.view.GestureDetectorCompat;
import app.playback2.Screen;
import app.playback2.ScreenEntry;
import app.ui.DisplayApi;
import app.ui.InsetsApplier;
import app.ui.InsetsCompat;
import app.ui.TouchListenerAdapter;
import app.ui.WindowProvider;
import app.prefs.Prefs;

public abstract class FullscreenBaseFragment extends DialogFragment implements ScreenEntry, WindowProvider {
    /**
     * Inset paddings used by applyPadding. All start at 0, so they must be filled in before
     * applyPadding runs for it to have any effect.
     */
    public int paddingBottom = 0;
    public int paddingTop = 0;
    public int paddingLeft = 0;
    public int paddingRight = 0;

    /**
     * Reads pref_key_keep_screen_awake (default "Never") and sets or clears window flag 128, the
     * platform's keep-screen-on flag. "Charging" is decided once per call from the sticky battery
     * broadcast. A "plugged" extra above 0 means any power source, and a null sticky intent counts
     * as not charging. Unknown values clear the flag.
     */
    public static void applyKeepScreenAwake(Window window) {
        Context context = window.getContext();
        String batteryMode = Prefs.settingsPrefs(context).preferences.getString("pref_key_keep_screen_awake", "Never");
        batteryMode.getClass();
        switch (batteryMode) {
            case "Never": {
                window.clearFlags(128);
                return;
            }
            case "Always": {
                window.addFlags(128);
                return;
            }
            case "Charging": {
                Intent batteryIntent = context.registerReceiver((BroadcastReceiver) null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                boolean isCharging = batteryIntent != null && batteryIntent.getIntExtra("plugged", 0) > 0;
                if (isCharging) {
                    window.addFlags(128);
                    return;
                } else {
                    window.clearFlags(128);
                    return;
                }
            }
            default: {
                window.clearFlags(128);
                return;
            }
        }
    }

    public void applyPadding(View view) {
        // Only props_main is padded, not the view passed in.
        view.findViewById(R.id.props_main).setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
    }

    public abstract void bindContent(View view);

    public final void applyFullscreen(View view, Window window, boolean isDaylightMode) {
        // requestFeature has to run before the window's content is set up, so this method must be
        // called before the dialog shows its content.
        window.requestFeature(1);
        window.getDecorView().setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // An opaque white background and match-parent size make the window fill the screen.
        window.setBackgroundDrawable(new ColorDrawable(-1));
        window.setLayout(-1, -1);
        Prefs.applyWindowConfiguration(window.getContext(), window, window.getContext().getResources().getConfiguration());
        // API 30 and later use WindowInsetsController appearance bits. In daylight mode that gives
        // light status and navigation bars, 8 | 16 = 24, because SDK_INT is always at least 26 on
        // this branch. Below API 35 the window is also told not to fit system windows.
        if (Build.VERSION.SDK_INT >= 30) {
            if (Build.VERSION.SDK_INT < 35) {
                InsetsCompat.disableFitSystemWindows(window);
            }
            InsetsCompat.clearFitInsetsTypes(window.getAttributes());
            WindowInsetsController insetsController = window.getInsetsController();
            int appearance = 0;
            if (isDaylightMode) {
                appearance = 8;
                if (Build.VERSION.SDK_INT >= 26) {
                    appearance = 8 | 16;
                }
            }
            InsetsCompat.setSystemBarsAppearance(insetsController, appearance);
        } else {
            // Older APIs use decor visibility flags, with a base value of 1792. In daylight mode
            // it becomes 9984 from API 23 and has 16 ORed in from API 26, so API 26 to 29 get
            // 10000. Below API 23 daylight mode keeps 1792.
            int visibility = 1792;
            if (isDaylightMode) {
                if (Build.VERSION.SDK_INT >= 23) {
                    visibility = 9984;
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    visibility |= 16;
                }
            }
            window.getDecorView().setSystemUiVisibility(visibility);
        }
        window.addFlags(Integer.MIN_VALUE);
        // The cutout mode uses the short-edges setter from API 30 and the always setter on API 28
        // and 29. Nothing is set on earlier releases.
        if (Build.VERSION.SDK_INT >= 30) {
            DisplayApi.setCutoutShortEdges(window.getAttributes());
        } else if (Build.VERSION.SDK_INT >= 28) {
            DisplayApi.setCutoutAlways(window.getAttributes());
        }
        // Insets arriving later go to InsetsApplier, built with this fragment and code 1.
        view.setOnApplyWindowInsetsListener(new InsetsApplier(this, 1));
    }

    @Override // app.ui.WindowProvider
    public final Window getWindow() {
        return v0.getWindow();
    }

    public final void installSwipeListener(View view) {
        // Uses the 250 threshold constructor, so a downward fling faster than 250 px/s on the view
        // calls D0().
        GestureDetectorCompat gestureHelper = new GestureDetectorCompat(view.getContext(), new FlingDismissListener(this));
        view.setOnTouchListener(new TouchListenerAdapter(gestureHelper, 1));
    }

    /**
     * The default ScreenEntry values are all null. Subclasses that act as screens override them.
     */
    @Override // app.playback2.ScreenEntry
    public Screen getScreen() {
        return null;
    }

    @Override // app.playback2.ScreenEntry
    public String getKey() {
        return null;
    }

    @Override // app.playback2.ScreenEntry
    public String getTitle(Context context) {
        return null;
    }

    @Override // app.playback2.ScreenEntry
    public Parcelable getSavedState() {
        return null;
    }
}

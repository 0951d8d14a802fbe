/*
 * Builds and refreshes a now-playing options screen. On it the user picks the background source
 * (the current station's cached art, a custom image, or none), a plain color or tinted image, a
 * blur level, volume-bar and player-toggle switches, and a reorderable tile grid. j0 inflates the
 * scroll container, registers the fragment with the playback, download, observer and billing
 * listener sets, and calls rebuildLayout. rebuildLayout re-inflates the content and sets every
 * control from stored preferences, and onConfigurationChanged calls it again. k0 removes the same
 * four registrations. Callbacks from those sets refresh the art or premium locks while T holds a
 * view, and dismissal re-themes every fragment kept in instances.
 */
package app.ui2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DeviceTileAdapter;
import app.colorpicker.ColorPickerHost;
import app.playback.listener.ImageDownloadListener;
import listener.PlaybackListener;
import app.media.effects.StringUtils;
import app.model.Station2;
import app.playback.Billing;
import app.playback.DownloadManager;
import app.playback.PurchaseListener;
import app.playback.StationPlayer;
import app.playback2.Screen;
import app.playback2.ScreenEntry;
import app.prefs.Prefs;
import app.observers.ObserverRegistry;
import app.station.db.DeviceProtectedPreferences;
import app.station.db.DeviceProtectedPreferences;
import app.theme.ThemeHelper;
import app.ui.ActionClickListener;
import app.ui.BufferedInput;
import app.ui.ProgressSeekListener;

import com.solnera.vradio.MainActivity;

import java.util.ArrayList;

import ui.OptionView;
import ui.Switch;
import ui.documents.DefaultContract;

public final class NowPlayingOptionsFragment extends ThemedFragment implements PurchaseListener, PlaybackListener, ImageDownloadListener, ColorPickerHost {
    /**
     * Static list with initial capacity 1; onDismiss casts it to ArrayList<NowPlayingFragment> and
     * iterates it, so any entry that is not a NowPlayingFragment throws there.
     */
    public static final ArrayList instances = new ArrayList(1);
    public final androidx.fragment.app.q_2 launcher;

    public final void onCleared() {
    }

    public NowPlayingOptionsFragment() {
        DefaultContract contract = new DefaultContract(3);
        this.launcher = (androidx.fragment.app.q_2) u0(new BufferedInput(this, 2), contract);
    }

    @Override
    public final String getTitle(Context context) {
        return context.getString(com.solnera.vradio.R.string.title_now_playing_options);
    }

    @Override
    public final Screen getScreen() {
        return Screen.NowPlayingPreferences;
    }

    /**
     * Returns at once for a null view. Preferences are loaded before StationPlayer.currentStation
     * is read; the default option then shows that station's cached bitmap, or a null bitmap when
     * no station is current.
     */
    public static void updateBackgroundImage(View v) {
        if (v == null) {
            return;
        }
        Context context = v.getContext();
        StationPlayer.loadPreferences(context);
        Station2 station = StationPlayer.currentStation;
        ((OptionView) v.findViewById(com.solnera.vradio.R.id.npBackgroundDefault)).setImageBitmap(station == null ? null : station.getCachedBitmap(context));
    }

    /**
     * Picks the npBackgroundColor attribute only when backgroundMode is 2, and npImageTintColor
     * for any other mode; for example, modes 0 and 1 both get the tint color. Passing true to
     * resolveAttribute follows references, so outValue.data holds the final value rather than a
     * reference.
     */
    public static void updateBackgroundColor(View v, int backgroundMode) {
        if (v == null) {
            return;
        }
        TypedValue outValue = new TypedValue();
        final Context context = v.getContext();
        final android.content.res.Resources.Theme theme = context.getTheme();
        int attribute = backgroundMode != 2 ? com.solnera.vradio.R.attr.npImageTintColor : com.solnera.vradio.R.attr.npBackgroundColor;
        theme.resolveAttribute(attribute, outValue, true);
        OptionView npBackgroundColor = v.findViewById(com.solnera.vradio.R.id.npBackgroundColor);
        npBackgroundColor.setColor(outValue.data);
    }

    /**
     * Spacer bars stand in for system bar padding, but only for themes other than AppTheme_Classic. The
     * top bar is used below API 23 and the bottom bar below 26. A bar that is not used is set to
     * GONE, so it takes no space.
     */
    @Override
    public final void bindContent(View v) {
        View topBar = v.findViewById(com.solnera.vradio.R.id.topBar);
        View bottomBar = v.findViewById(com.solnera.vradio.R.id.bottomBar);
        boolean updatePaddingTop = false;
        boolean updatePaddingBottom = false;

        final Context context = v.getContext();
        if (ThemeHelper.getThemeResId(context) != com.solnera.vradio.R.style.AppTheme_Classic) {
            if (Build.VERSION.SDK_INT < 23) {
                updatePaddingTop = true;
            }
            if (Build.VERSION.SDK_INT < 26) {
                updatePaddingBottom = true;
            }
        }

        if (updatePaddingTop) {
            ViewGroup.LayoutParams topBarLayoutParams = topBar.getLayoutParams();
            // paddingTop and paddingBottom are not declared in this class; the spacer heights are
            // copied from them so each bar matches that padding.
            topBarLayoutParams.height = this.paddingTop;
            topBar.setLayoutParams(topBarLayoutParams);
        }
        // Visibility is set on every call, so a bar shown by an earlier build is hidden again when
        // the flags computed now are false.
        topBar.setVisibility(updatePaddingTop ? android.view.View.VISIBLE : View.GONE);
        if (updatePaddingBottom) {
            ViewGroup.LayoutParams bottomBarLayoutParams = bottomBar.getLayoutParams();
            bottomBarLayoutParams.height = this.paddingBottom;
            bottomBar.setLayoutParams(bottomBarLayoutParams);
        }
        bottomBar.setVisibility(updatePaddingBottom ? android.view.View.VISIBLE : View.GONE);
    }

    @Override
    public final void setContentColor(ViewGroup content, int color) {
        ImageView imageView = content.findViewById(com.solnera.vradio.R.id.npClose);
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Clears and re-inflates the whole content on each call, so every listener and checked state
     * is recreated from stored preferences rather than carried over. With a null configuration
     * (the first build from j0), the size comes from the right and bottom edges of the window's
     * visible display frame, in pixels. Otherwise it comes from the configuration's dp sizes. Only
     * the ratio of the two is used, so the units cancel.
     */
    public final void rebuildLayout(View nowPlayingOptions, Configuration configuration) {
        ViewGroup content = (ViewGroup) nowPlayingOptions;
        Context context = nowPlayingOptions.getContext();
        content.removeAllViews();
        LayoutInflater.from(context).inflate(com.solnera.vradio.R.layout.content_now_playing_options, content);
        applyPadding(content);
        bindContent(content);
        content.findViewById(com.solnera.vradio.R.id.npClose).setOnClickListener(new BackgroundClickListener(this, 0));
        updateBackgroundImage(nowPlayingOptions);
        OptionView npBackgroundDefault = (OptionView) nowPlayingOptions.findViewById(com.solnera.vradio.R.id.npBackgroundDefault);
        OptionView npBackgroundImage = (OptionView) nowPlayingOptions.findViewById(com.solnera.vradio.R.id.npBackgroundImage);
        OptionView npBackgroundNone = (OptionView) nowPlayingOptions.findViewById(com.solnera.vradio.R.id.npBackgroundNone);
        float screenWidthDp;
        int screenHeightDp;

        if (configuration == null) {
            Rect rect = new Rect();
            Window window = this.v0.getWindow();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(rect);
            screenWidthDp = rect.right;
            screenHeightDp = rect.bottom;
        } else {
            screenWidthDp = configuration.screenWidthDp;
            screenHeightDp = configuration.screenHeightDp;
        }
        // screenWidthDp is a float, so this is float division even though the height is an int;
        // for example, 411 / 891 gives about 0.46 instead of 0.
        float aspectRatio = screenWidthDp / screenHeightDp;
        npBackgroundDefault.setAspectRatio(aspectRatio);
        npBackgroundImage.setAspectRatio(aspectRatio);
        npBackgroundNone.setAspectRatio(aspectRatio);
        OptionView npBackgroundColor = (OptionView) nowPlayingOptions.findViewById(com.solnera.vradio.R.id.npBackgroundColor);
        OptionView tintedImage = (OptionView) nowPlayingOptions.findViewById(com.solnera.vradio.R.id.tintedImage);
        View npBackgroundImageOptions = nowPlayingOptions.findViewById(com.solnera.vradio.R.id.npBackgroundImageOptions);
        SeekBar npBlurLevel = (SeekBar) nowPlayingOptions.findViewById(com.solnera.vradio.R.id.npBlurLevel);
        DeviceProtectedPreferences preferences = Prefs.getDeviceProtectedPrefs(context);
        // Missing keys fall back to 0 for the image and color modes and to 250 for the blur.
        int npBackgroundImageMode = preferences.prefs.getInt("npBgImage", 0);
        int npBackgroundColorMode = preferences.prefs.getInt("npBgColor", 0);
        int npBackgroundBlurLevel = preferences.prefs.getInt("npBgBlur", 250);

        TypedValue outValue = new TypedValue();
        final Resources.Theme theme = context.getTheme();
        // Same attribute choice as updateBackgroundColor: mode 2 uses the background color, and
        // every other mode uses the image tint color.
        int attribute = npBackgroundImageMode != 2 ? com.solnera.vradio.R.attr.npImageTintColor : com.solnera.vradio.R.attr.npBackgroundColor;
        theme.resolveAttribute(attribute, outValue, true);
        npBackgroundColor.setColor(outValue.data);

        // Mode 1 checks the custom-image option. Mode 2 checks none and hides the image options
        // panel. Any other value, including the default 0, checks the station-art option and shows
        // the panel.
        if (npBackgroundImageMode != 1) {
            if (npBackgroundImageMode != 2) {
                npBackgroundDefault.setChecked(true);
                npBackgroundImageOptions.setVisibility(View.VISIBLE);
            } else {
                npBackgroundNone.setChecked(true);
                npBackgroundImageOptions.setVisibility(View.GONE);
            }
        } else {
            npBackgroundImage.setChecked(true);
            npBackgroundImageOptions.setVisibility(View.VISIBLE);
        }
        // Only the value 1 selects the tinted image; 0 and every other value select the plain
        // color option.
        if (npBackgroundColorMode != 1) {
            npBackgroundColor.setChecked(true);
        } else {
            tintedImage.setChecked(true);
        }
        npBackgroundImage.setImageBitmap(StringUtils.loadNowPlayingImage(context));
        // Must follow setColor above, because getColor here reads the color just resolved for
        // npBackgroundColor and passes it as the base for the tinted image's color.
        tintedImage.setColor(StringUtils.getNowPlayingBackgroundColor(context, npBackgroundColor.getColor()));

        // Without premium, the custom-image and tinted options are locked; onChanged updates these
        // same two locks later when the billing state changes.
        boolean billingAvailable = Billing.isPremium(context);
        boolean locked = !billingAvailable;
        npBackgroundImage.setIsLocked(locked);
        tintedImage.setIsLocked(locked);
        // Progress is the stored blur divided by 5 with integer division; for example, the default
        // 250 shows as 50, and 252 also shows as 50.
        npBlurLevel.setProgress(npBackgroundBlurLevel / 5);

        applyTheme(nowPlayingOptions);
        // Resolves the color again after applyTheme, using the same stored image mode as above.
        updateBackgroundColor(nowPlayingOptions, npBackgroundImageMode);

        // The three background options get listeners tagged 0, 1 and 2, in the same order as the
        // npBgImage branches above.
        npBackgroundDefault.setOnClickListener(new BackgroundChoiceListener(this, npBackgroundImageOptions, nowPlayingOptions, 0));
        npBackgroundImage.setOnClickListener(new BackgroundChoiceListener(this, npBackgroundImageOptions, nowPlayingOptions, 1));
        npBackgroundNone.setOnClickListener(new BackgroundChoiceListener(this, npBackgroundImageOptions, nowPlayingOptions, 2));
        npBackgroundColor.setOnClickListener(new BackgroundClickListener(this, 1));
        tintedImage.setOnClickListener(new ButtonClickListener2(this, 3, nowPlayingOptions));
        npBlurLevel.setOnSeekBarChangeListener(new ProgressSeekListener(this, 5, nowPlayingOptions));

        DeviceProtectedPreferences manager = Prefs.getPreferencesManager(context);
        boolean visible = manager.isVolumeBarVisible();
        Switch volumePreferences = nowPlayingOptions.findViewById(com.solnera.vradio.R.id.volumePreferences);
        volumePreferences.setChecked(visible);
        volumePreferences.setOnCheckedChangeListener(new BarModeCheckListener(0));
        DeviceProtectedPreferences manager2 = Prefs.getPreferencesManager(context);
        // The player toggle is on unless the stored seek-bar mode is Nowhere or
        // EverywhereExceptNowPlaying; the default NowPlaying and any other string count as on.
        String seekBarMode = manager2.prefs.getString("pref_key_seek_bar", "NowPlaying");
        boolean visible2 = !"Nowhere".equals(seekBarMode) && !"EverywhereExceptNowPlaying".equals(seekBarMode);
        Switch npoTogglePlayer = nowPlayingOptions.findViewById(com.solnera.vradio.R.id.npoTogglePlayer);
        npoTogglePlayer.setChecked(visible2);
        npoTogglePlayer.setOnCheckedChangeListener(new BarModeCheckListener(1));
        DeviceTileAdapter adapter = new DeviceTileAdapter(context);
        RecyclerView recyclerView = nowPlayingOptions.findViewById(com.solnera.vradio.R.id.favoriteTileList);
        Object gridDefaults = GridLayoutManager.P;
        nowPlayingOptions.getContext();
        // Four-column grid for the favorite tile list.
        GridLayoutManager gridLayout = new GridLayoutManager(4);
        recyclerView.setLayoutManager(gridLayout);
        recyclerView.setAdapter(adapter);
        nowPlayingOptions.findViewById(com.solnera.vradio.R.id.npInvisible).setOnClickListener(new ActionClickListener(adapter, 9));
        // The cast requires the recycler's item animator to be a D0.k_2; any other animator type
        // throws here before its g flag is cleared.
        D0.k_2 defaultAnimator = (D0.k_2) recyclerView.getItemAnimator();
        defaultAnimator.g = false;
        // ReorderCallback wraps the adapter, D0.A_2 is built from it and its g is called with the
        // recycler, and the same A_2 object is then stored in adapter.context.
        ReorderCallback reorderCallback = new ReorderCallback(adapter, 0);
        D0.A_2 touchHelper = new D0.A_2(reorderCallback);
        touchHelper.g(recyclerView);
        adapter.context = touchHelper;
        installSwipeListener(nowPlayingOptions);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        mCalled = true;
        Prefs.applyConfiguration(S(), this.v0.getWindow(), configuration);
        View view = x0();
        rebuildLayout(view, configuration);
    }

    @Override
    public final View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.solnera.vradio.R.layout.fragment_options_scroll, container, false);
        StationPlayer.playbackListeners.add(this);
        DownloadManager.addListener(this);
        ObserverRegistry.observers.add(this);
        Billing.addListener(this);
        Window window = v0.getWindow();
        window.setWindowAnimations(com.solnera.vradio.R.style.Animation_OptionsPanel);
        // Fullscreen is requested for every theme except AppTheme_Classic, the same test
        // bindContent uses for its spacer bars.
        applyFullscreen(view, window, ThemeHelper.getThemeResId(inflater.getContext()) != com.solnera.vradio.R.style.AppTheme_Classic);
        FullscreenBaseFragment.applyKeepScreenAwake(window);
        // A null configuration sends rebuildLayout down the visible-display-frame path for its
        // aspect ratio.
        rebuildLayout(view, null);
        return view;
    }

    @Override
    public final void k0() {
        super.k0();
        StationPlayer.playbackListeners.remove(this);
        DownloadManager.removeListener(this);
        ObserverRegistry.observers.remove(this);
        Billing.removeListener(this);
    }

    @Override
    public final void onChanged(boolean billingAvailable) {
        View view = this.T;
        if (view == null) {
            return;
        }
        ((OptionView) view.findViewById(com.solnera.vradio.R.id.npBackgroundImage)).setIsLocked(!billingAvailable);
        ((OptionView) view.findViewById(com.solnera.vradio.R.id.tintedImage)).setIsLocked(!billingAvailable);
    }

    @Override
    public final void onItemsUpdated(int[] ids) {
        View view = this.T;
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        StationPlayer.loadPreferences(context);
        Station2 station = StationPlayer.currentStation;
        if (station != null) {
            for (int id : ids) {
                if (station.stationId == id) {
                    updateBackgroundImage(view);
                    DeviceProtectedPreferences preferences = Prefs.getDeviceProtectedPrefs(context);
                    int npBackgroundImageMode = preferences.prefs.getInt("npBgImage", 0);
                    if (npBackgroundImageMode == 0) {
                        applyTheme(view);
                        return;
                    }
                    return;
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        MainActivity mainActivity = (MainActivity) Q();
        if (mainActivity != null && mainActivity.n.c.compareTo(androidx.lifecycle.m_2.CREATED) >= 0) {
            ScreenEntry screenEntry = (ScreenEntry) mainActivity.currentFragment;
            mainActivity.saveLastScreen(screenEntry);
        }
        for (NowPlayingFragment nowPlaying : (ArrayList<NowPlayingFragment>) instances) {
            nowPlaying.applyTheme(nowPlaying.T);
            NowPlayingFragment.arrangeShortcuts(nowPlaying.T);
        }
    }

    public final void onHidden() {
    }

    @Override
    public final void onStationChanged(Station2 station, int index) {
    }

    @Override
    public final void onStationUpdated(Station2 station) {
        View view = this.T;
        updateBackgroundImage(view);
    }

    @Override
    public final void onMuteChanged() {
    }

    @Override
    public final void onRecordingChanged() {
    }

    public final void onPlaybackStopped() {
    }

    public final void onReady() {
    }

    @Override
    public final Parcelable getSavedState() {
        return null;
    }
}

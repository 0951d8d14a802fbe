/*
 * Drives the now-playing screen: it inflates the player layout, wires its buttons, and fills it
 * from the shared static state in StationPlayer, calling loadPreferences before reading that
 * state. onCreateView adds the fragment to several static listener lists and to the activity's
 * session callbacks, then calls setupViews. setupViews builds the whole view tree, and bindTrack
 * redraws the station-specific parts. Each later listener callback redraws just its own piece of
 * the view, usually by looking the widget up again by id. A handler loop started from onResume
 * refreshes cast position and status about once a second until onDestroyView clears the handler.
 * Volume observers are registered in onAttach and dropped in onDestroy, so they follow a different
 * lifecycle from the listener lists.
 */
package app.ui2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouteSelector;

import com.google.android.gms.common.internal.Preconditions;
import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Objects;

import receivers.AlarmReceiver;

import ui.MediaRouteButton;
import ui.TileView;

import app.ui.ActionClickListener2;
import app.ui.DefaultClickListener;
import activity.VolumeReceiver;
import app.ui.SessionCallbackRelay;
import app.ui.SettingsObserver;
import app.ui.TaskRunnable;
import app.ads.BannerView;
import app.tasks.TextJoiner;
import app.station.db.DeviceProtectedPreferences;
import app.work.e_2;
import app.discovery.ThemedDialogFactory;
import androidx.fragment.app.FragmentActivity;
import app.playback.AdTimer;
import app.playback.Billing;
import app.playback.StationPlayer;
import app.playback.EqualizerSettings;
import app.playback.StationRepository;
import app.playback.DownloadManager;
import app.model.Station2;
import app.model.SleepTimer;
import app.model.AudioInfo;
import app.model.Placeholder;
import app.model.Group;
import app.popup.MediaStateHolder;
import app.playback2.Screen;
import app.playback2.ScreenEntry;
import app.media.effects.StringUtils;
import androidx.core.content.ContextCompat;
import app.prefs.Prefs;
import app.theme.ThemeHelper;
import app.cast.CastButtonRegistry;
import app.cast.PlayerSession;
import app.cast.logging.CastLogger;
import androidx.appcompat.view.ContextThemeWrapper;
import app.observers.ObserverRegistry;
import listener.PlaybackListener;
import listener.QueueListener;
import artwork.ArtworkListener;
import app.listeners.ProgressListener;
import app.playback.listener.ImageDownloadListener;
import app.listeners.ItemToggleListener;

/**
 * Implements playback, queue, artwork, progress, download and toggle callbacks plus
 * shared-preference changes. Most callbacks return early when there is no view, because they can
 * arrive before onCreateView or after the view is destroyed.
 */
public final class NowPlayingFragment extends ThemedFragment implements PlaybackListener, QueueListener, ArtworkListener, ProgressListener, ImageDownloadListener, ItemToggleListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Bound to the main looper, so runnables posted here may touch views. setElapsedTextNow and
     * onDestroyView clear every pending callback and message on it, so nothing else should share
     * this handler expecting its posts to survive.
     */
    public final Handler handler;
    public SettingsObserver settingsObserver;
    public VolumeReceiver screenReceiver;
    /**
     * Added to MainActivity.sessionCallbacks in onCreateView and removed in onDestroyView. The
     * same instance must be used for both, or the removal finds nothing.
     */
    public final SessionCallbackRelay playerListener;
    /**
     * A single long-click handler shared by every label chip that bindTrack creates. It tells
     * chips apart by the tag each chip carries.
     */
    public final LongClickHandler actionLongClickListener;
    public MediaStateHolder optionsPopup;
    /**
     * When non-null, onItemsUpdated pushes fresh artwork into this view for the neighbouring
     * station chosen by sourceType.
     */
    public ImageView artworkView;
    /**
     * Selects which neighbour artworkView shows: 1 picks the previous station, and any other value
     * picks the next one.
     */
    public int sourceType;
    /**
     * Set to true on every bindTrack call that reaches the view, including calls where no station
     * is shown.
     */
    public boolean populated;
    /**
     * While true, setElapsedTextNow leaves the elapsed label and the track seek bar progress
     * alone, so the periodic refresh does not move the thumb under the user.
     */
    public boolean seeking;
    /**
     * Checked by updateCastContainer to decide whether the ad container must be emptied; it is
     * reset to null whenever the container is cleared.
     */
    public BannerView adView;
    /**
     * At most one countdown is kept here: startSleepTimer cancels the old one before starting
     * another.
     */
    public CountDownTimer sleepTimer;

    public NowPlayingFragment() {
        handler = new Handler(Looper.getMainLooper());
        settingsObserver = null;
        screenReceiver = null;
        optionsPopup = null;
        artworkView = null;
        sourceType = 0;
        populated = false;
        seeking = false;
        adView = null;
        sleepTimer = null;
        playerListener = new SessionCallbackRelay(this, 1);
        actionLongClickListener = new LongClickHandler(this, 1);
    }

    /**
     * Formats seconds as [h:]mm:ss, adding hours only from 3600 up. For example, 3725 gives
     * "1:02:05" and 65 gives "01:05". Minutes wrap at 60 because of the % 60 on n / 60.
     */
    public static void setElapsedText(final View view, final long n) {
        final String format = String.format(Locale.getDefault(), "%s%02d:%02d", (n >= 3600L) ? String.format(Locale.getDefault(), "%d:", n / 3600L) : "", n / 60L % 60L, n % 60L);
        ((TextView)view.findViewById(R.id.txtTrackTime)).setText(format);
    }

    /**
     * Shows the station description under the name, but only when the current source is non-zero.
     * With no current station the label is left as it was rather than cleared.
     */
    public static void updateSubtitle(final View view) {
        if (view == null) {
            return;
        }
        // loadPreferences runs before each read of the StationPlayer statics, so the fields read
        // next reflect the stored preferences.
        StationPlayer.loadPreferences(view.getContext());
        final Station2 currentStation = StationPlayer.currentStation;
        if (currentStation != null) {
            StationPlayer.loadPreferences(view.getContext());
            final int currentSource = StationPlayer.currentSource;
            String descriptionText;
            if (currentSource == 0) {
                descriptionText = null;
            }
            else {
                descriptionText = currentStation.getDescriptionText();
            }
            final TextView textView = (TextView)view.findViewById(R.id.txtStationDescription);
            // A null or empty description hides the label entirely, so it takes no space in the
            // layout.
            textView.setVisibility(StringUtils.isEmpty(descriptionText) ? 8 : 0);
            textView.setText((CharSequence)descriptionText);
        }
    }

    /**
     * Refreshes the sleep bar labels from StationPlayer.skipCount, read as seconds. Nothing is
     * changed when no sleep timer is set, so the labels keep their last text.
     */
    public static void updateTimeLabels(final View view) {
        if (view == null) {
            return;
        }
        if (!StationPlayer.isSleepTimerSet()) {
            return;
        }
        // Worked example: 3725 gives n = 125, n2 = 1 and n3 = 5, so "01:02:05" is shown. For 125,
        // n2 is 0 and the shorter "02:05" is used. Hours are not wrapped, so 100 hours shows
        // "100:00:00".
        final long skipCount = StationPlayer.skipCount;
        final long n = skipCount % 3600L;
        final long n2 = skipCount / 3600L;
        final long n3 = n % 60L;
        final String format = String.format(Locale.getDefault(), "%02d:%02d:%02d", n2, n / 60L, n3);
        final String format2 = String.format(Locale.getDefault(), "%02d:%02d", n / 60L, n3);
        final TextView textView = (TextView)view.findViewById(R.id.txtSleepBarTime);
        String text;
        if (n2 > 0L) {
            text = format;
        }
        else {
            text = format2;
        }
        textView.setText((CharSequence)text);
        ((TextView)view.findViewById(R.id.txtSleepBarDetail)).setText((CharSequence)StringUtils.formatFileSize(StationPlayer.lastPlayTime));
    }

    /**
     * Reorders and shows or hides the four shortcut tiles in playerMiniView from the
     * npShortcutsArray preference. The preference is a comma list of index,visible pairs, such as
     * "2,true,0,false,1,true,3,true". That example gives reverse play, shuffle (hidden), sleep
     * timer, then equalizer.
     */
    public static void arrangeShortcuts(final View view) {
        if (view == null) {
            return;
        }
        final DeviceProtectedPreferences deviceProtected = Prefs.getDeviceProtected(view.getContext());
        final ViewGroup viewGroup = (ViewGroup)view.findViewById(R.id.playerMiniView);
        final View viewById = view.findViewById(R.id.btnShuffle);
        final View viewById2 = view.findViewById(R.id.btnSleepTimer);
        final View viewById3 = view.findViewById(R.id.btnReversePlay);
        final View viewById4 = view.findViewById(R.id.btnEqualizer);
        // All four tiles are detached first, so re-adding them in the saved order does not leave
        // duplicates and does not fail on a view that still has a parent.
        viewGroup.removeView(viewById);
        viewGroup.removeView(viewById2);
        viewGroup.removeView(viewById3);
        viewGroup.removeView(viewById4);
        final String[] split = deviceProtected.prefs.getString("npShortcutsArray", "").split(",");
        final boolean[] array = new boolean[4];
        // Pairs are read two entries at a time. Index 0 is shuffle, 1 sleep timer, 2 reverse play
        // and 3 equalizer; any text other than "true" hides the tile.
        for (int i = 0; i < split.length; i += 2) {
            // A malformed pair is skipped by the empty catch: a non-numeric index, a missing
            // visible flag at the end, or an index of 4 or more that overflows the array. The same
            // applies to a repeated index, whose second addView fails because the tile already has
            // a parent; the later visibility still applies.
            try {
                final int int1 = Integer.parseInt(split[i]);
                final boolean boolean1 = Boolean.parseBoolean(split[i + 1]);
                array[int1] = true;
                if (int1 == 0) {
                    int visibility;
                    if (boolean1) {
                        visibility = 0;
                    }
                    else {
                        visibility = 8;
                    }
                    viewById.setVisibility(visibility);
                    // Inserting at getChildCount() - 1 keeps whatever view is last in
                    // playerMiniView at the end, with the tiles placed before it.
                    viewGroup.addView(viewById, viewGroup.getChildCount() - 1);
                }
                else if (int1 == 1) {
                    int visibility2;
                    if (boolean1) {
                        visibility2 = 0;
                    }
                    else {
                        visibility2 = 8;
                    }
                    viewById2.setVisibility(visibility2);
                    viewGroup.addView(viewById2, viewGroup.getChildCount() - 1);
                }
                else if (int1 == 2) {
                    int visibility3;
                    if (boolean1) {
                        visibility3 = 0;
                    }
                    else {
                        visibility3 = 8;
                    }
                    viewById3.setVisibility(visibility3);
                    viewGroup.addView(viewById3, viewGroup.getChildCount() - 1);
                }
                else if (int1 == 3) {
                    int visibility4;
                    if (boolean1) {
                        visibility4 = 0;
                    }
                    else {
                        visibility4 = 8;
                    }
                    viewById4.setVisibility(visibility4);
                    viewGroup.addView(viewById4, viewGroup.getChildCount() - 1);
                }
            }
            catch (Exception ex) {}
        }
        // A shortcut missing from the saved order: fall back to the default order
        int n3 = 0;
        // An empty preference ends up here too: splitting "" yields one unparsable entry, so every
        // flag stays false and the default order is used. Visibility set by pairs parsed earlier
        // is kept.
        while (n3 < 4) {
            if (!array[n3]) {
                viewGroup.removeView(viewById);
                viewGroup.removeView(viewById2);
                viewGroup.removeView(viewById3);
                viewGroup.removeView(viewById4);
                viewGroup.addView(viewById, viewGroup.getChildCount() - 1);
                viewGroup.addView(viewById2, viewGroup.getChildCount() - 1);
                viewGroup.addView(viewById3, viewGroup.getChildCount() - 1);
                viewGroup.addView(viewById4, viewGroup.getChildCount() - 1);
                break;
            }
            ++n3;
        }
    }

    /**
     * Shows the volume bar when the setting is on and adjusts the artwork layout's gravity to
     * match. The gravity step is skipped for layouts that have no albumImageLayout.
     */
    public static void applyLayoutGravity(final View view) {
        if (view == null) {
            return;
        }
        final boolean volumeBarEnabled = Prefs.getSettings(view.getContext()).isVolumeBarEnabled();
        final View viewById = view.findViewById(R.id.volumeSeekLayout);
        int visibility;
        if (volumeBarEnabled) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        viewById.setVisibility(visibility);
        final LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.albumImageLayout);
        if (linearLayout != null) {
            int gravity;
            if (volumeBarEnabled) {
                gravity = 1;
            }
            else {
                gravity = 17;
            }
            linearLayout.setGravity(gravity);
        }
    }

    /**
     * Re-binds the current station and the sleep controls from fresh StationPlayer state, as
     * bindTrack does for any station change.
     */
    @Override
    public final void onRecordingChanged() {
        final View rootView = this.T;
        if (rootView == null) {
            return;
        }
        final Context context = rootView.getContext();
        StationPlayer.loadPreferences(context);
        final Station2 currentStation = StationPlayer.currentStation;
        StationPlayer.loadPreferences(context);
        this.bindTrack(rootView, currentStation, StationPlayer.currentSource);
        this.updateNavButtons(rootView);
    }

    @Override
    public final Screen getScreen() {
        return Screen.NowPlaying;
    }

    /**
     * Despite its name, this refreshes the volume seek bar range and position, through
     * refreshSeekBar.
     */
    public final void updateSeekBar() {
        this.refreshSeekBar(this.T);
    }

    /**
     * Drops the removed station from the recent-stations list kept by StationPlayer, keyed by its
     * stationId.
     */
    @Override
    public final void onStationRemoved(final Station2 station2) {
        StationPlayer.removeRecentStation(this.S(), station2.stationId);
    }

    @Override
    public final void onPlaybackEvent(final int n) {
    }

    /**
     * Only the sleep bar labels depend on this event, so nothing else is redrawn.
     */
    public final void onPositionChanged() {
        updateTimeLabels(this.T);
    }

    @Override
    public final void onQueueChanged() {
    }

    @Override
    public final void onStreamFinished() {
    }

    /**
     * Themes other than AppTheme_Classic draw behind the system bars. On older platform levels,
     * spacer views sized from paddingTop and paddingBottom stand in for the bars; otherwise both
     * spacers are gone.
     */
    @Override
    public final void bindContent(final View view) {
        final View viewById = view.findViewById(R.id.statusBarSpace);
        final View viewById2 = view.findViewById(R.id.navigationBarSpace);
        // The theme id is compared with AppTheme_Classic. Any other theme draws behind
        // the system bars, so spacer views take their place.
        final boolean b = ThemeHelper.getThemeResId(view.getContext()) != R.style.AppTheme_Classic;
        // The status bar spacer is used only below API 23 and the navigation spacer only below API
        // 26. So on API 23 to 25 only the bottom spacer appears.
        final boolean b2 = Build.VERSION.SDK_INT < 23 && b;
        if (b2) {
            final ViewGroup.LayoutParams layoutParams = viewById.getLayoutParams();
            layoutParams.height = this.paddingTop;
            viewById.setLayoutParams(layoutParams);
        }
        viewById.setVisibility(b2 ? 0 : 8);
        final boolean b3 = Build.VERSION.SDK_INT < 26 && b;
        if (b3) {
            final ViewGroup.LayoutParams layoutParams2 = viewById2.getLayoutParams();
            layoutParams2.height = this.paddingBottom;
            viewById2.setLayoutParams(layoutParams2);
        }
        int visibility;
        if (b3) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        viewById2.setVisibility(visibility);
    }

    /**
     * Recolours a view tree for a content colour. n == -1 picks the white background drawables,
     * and any other colour picks the black ones. It recurses into nested groups, so one call on
     * the root covers the whole screen.
     */
    @Override
    public final void setContentColor(final ViewGroup viewGroup, final int n) {
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            final View child = viewGroup.getChildAt(i);
            final Drawable background = child.getBackground();
            if (background instanceof LayerDrawable) {
                final LayerDrawable layerDrawable = (LayerDrawable)background;
                // The background style is recognised by which ripple layer id the LayerDrawable
                // contains: elevated, solid or outline, tested in that order. Backgrounds with
                // none of these layers are left unchanged.
                if (layerDrawable.findDrawableByLayerId(R.id.ripple_elevated) != null) {
                    int backgroundResource;
                    if (n == -1) {
                        backgroundResource = R.drawable.rounded_rectangle_elevated_white;
                    }
                    else {
                        backgroundResource = R.drawable.rounded_rectangle_elevated_black;
                    }
                    child.setBackgroundResource(backgroundResource);
                }
                else if (layerDrawable.findDrawableByLayerId(R.id.ripple_solid) != null) {
                    int backgroundResource2;
                    if (n == -1) {
                        backgroundResource2 = R.drawable.rounded_rectangle_solid_white;
                    }
                    else {
                        backgroundResource2 = R.drawable.rounded_rectangle_solid_black;
                    }
                    child.setBackgroundResource(backgroundResource2);
                }
                else if (layerDrawable.findDrawableByLayerId(R.id.ripple_outline) != null) {
                    int backgroundResource3;
                    if (n == -1) {
                        backgroundResource3 = R.drawable.rounded_rectangle_outline_white;
                    }
                    else {
                        backgroundResource3 = R.drawable.rounded_rectangle_outline_black;
                    }
                    child.setBackgroundResource(backgroundResource3);
                }
            }
            // The type tests are ordered: TextView subclasses take a text colour, ImageViews a
            // filter, and other groups recurse. A view matches only the first branch that fits.
            if (child instanceof TextView) {
                ((TextView)child).setTextColor(n);
            }
            else if (child instanceof ImageView) {
                final ImageView imageView = (ImageView)child;
                // Images that already carry a tint list keep it. Disabled images take
                // iconColorDark instead of n, matching the dimming that bindTrack and
                // setElapsedTextNow apply.
                if (imageView.getImageTintList() == null) {
                    PorterDuff.Mode porterDuffMode;
                    int color;
                    if (child.isEnabled()) {
                        porterDuffMode = PorterDuff.Mode.SRC_ATOP;
                        color = n;
                    }
                    else {
                        porterDuffMode = PorterDuff.Mode.SRC_ATOP;
                        color = ContextCompat.getColor(child.getContext(), R.color.iconColorDark);
                    }
                    imageView.setColorFilter(color, porterDuffMode);
                }
            }
            else if (child instanceof ViewGroup) {
                // Recursion covers layouts nested at any depth. A SeekBar or route button inside a
                // nested group is reached through this call.
                this.setContentColor((ViewGroup)child, n);
            }
            else if (child instanceof SeekBar) {
                final SeekBar seekBar = (SeekBar)child;
                seekBar.getProgressDrawable().setColorFilter(n, PorterDuff.Mode.SRC_ATOP);
                seekBar.getThumb().setColorFilter(n, PorterDuff.Mode.SRC_ATOP);
            }
            else if (child instanceof MediaRouteButton) {
                final MediaRouteButton mediaRouteButton = (MediaRouteButton)child;
                // The route button's indicator is reloaded from the MediaRouteButton styleable
                // under a fixed theme, tinted with n and set back. The TypedArray is recycled as
                // soon as the drawable has been read.
                final TypedArray obtainStyledAttributes = new ContextThemeWrapper(mediaRouteButton.getContext(), R.style.Q_TvVideoExtensionStyle).obtainStyledAttributes(null, androidx.mediarouter.R.styleable.MediaRouteButton, R.attr.MediaRouteButtonStyle, 0);
                final Drawable drawable = obtainStyledAttributes.getDrawable(2);
                obtainStyledAttributes.recycle();
                drawable.setColorFilter(n, PorterDuff.Mode.SRC_ATOP);
                mediaRouteButton.setRemoteIndicatorDrawable(drawable);
            }
        }
    }

    /**
     * Builds the whole screen inside the given view. It runs from onCreateView and again from
     * onConfigurationChanged, so every step must cope with being repeated on the same root.
     */
    public final void setupViews(final View view) {
        final ViewGroup viewGroup = (ViewGroup)view;
        final Context context = view.getContext();
        // Existing children are dropped and the artwork layout is inflated fresh. As a result, no
        // view reference from an earlier call stays valid after this.
        viewGroup.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.fragment_now_playing_artwork, viewGroup);
        this.applyPadding(viewGroup);
        this.bindContent(viewGroup);
        this.updateCastContainer(view, false);
        final androidx.mediarouter.app.MediaRouteButton mediaRouteButton = (MediaRouteButton)view.findViewById(R.id.media_route_button);
        mediaRouteButton.setDialogFactory(new ThemedDialogFactory());
        final LinkedList recentStations = StationPlayer.recentStations;
        PlayerSession instance2 = null;
        PlayerSession instance = null;
        // When getInstance throws, instance stays null and the cast module steps are skipped. The
        // route selector is still set further down.
        try {
            instance = PlayerSession.getInstance();
        }
        catch (Exception ex) {}
        if (instance != null) {
            final Context applicationContext = context.getApplicationContext();
            final ArrayList list = CastButtonRegistry.registeredItems;
            // The Preconditions checks throw when this runs off the main thread; setupViews is
            // reached only from view lifecycle callbacks.
            Preconditions.checkMainThread("Must be called from the main thread.");
            Preconditions.checkMainThread("Must be called from the main thread.");
            final CastLogger logger = PlayerSession.logger;
            Preconditions.checkMainThread("Must be called from the main thread.");
            // A RuntimeException while loading the module is logged and ignored. instance2 then
            // stays null and no selector from the module is applied.
            try {
                instance2 = PlayerSession.loadModule(applicationContext);
            }
            catch (RuntimeException ex2) {
                PlayerSession.logger.warn("Failed to load module from Google Play services. Cast will not work properly. Might due to outdated Google Play services. Ignoring this failure silently.", new Object[] { ex2 });
            }
            if (instance2 != null) {
                final MediaRouteSelector routeSelector = instance2.getRouteSelector();
                if (routeSelector != null) {
                    mediaRouteButton.setRouteSelector(routeSelector);
                }
            }
            // The button is held only by a weak reference, under the registry lock, so the list
            // never keeps a destroyed screen's button alive.
            synchronized (CastButtonRegistry.lock) {
                CastButtonRegistry.routeButtons.add(new WeakReference(mediaRouteButton));
            }
            com.google.android.gms.internal.cast.q1_2.a(com.google.android.gms.internal.cast.y0_2.CAST_DEFAULT_MEDIA_ROUTER_DIALOG);
        }
        // This selector is built from the control categories of whatever selector the button has
        // at this point, and it replaces that selector. It runs whether or not the cast module
        // loaded.
        mediaRouteButton.setRouteSelector(StationPlayer.getCastRouter(context, mediaRouteButton.getRouteSelector().getControlCategories()));
        view.getViewTreeObserver().addOnGlobalLayoutListener(new CenterScrollListener(this, view));
        // One long-click listener is shared by all the main action buttons.
        final ButtonLongClickListener descriptionToastListener = new ButtonLongClickListener();
        final View viewById = viewGroup.findViewById(R.id.btnStreamInfo);
        final View viewById2 = viewGroup.findViewById(R.id.btnPlayStop);
        final View viewById3 = viewGroup.findViewById(R.id.btnFavorite);
        final View viewById4 = viewGroup.findViewById(R.id.btnNextStation);
        final View viewById5 = viewGroup.findViewById(R.id.btnPreviousStation);
        final View viewById6 = viewGroup.findViewById(R.id.btnSleepBarStart);
        final View viewById7 = viewGroup.findViewById(R.id.btnSleepBarStop);
        final View viewById8 = viewGroup.findViewById(R.id.btnResumePlay);
        final View viewById9 = viewGroup.findViewById(R.id.btnElapsedTime);
        final View viewById10 = viewGroup.findViewById(R.id.btnSetRingtone);
        // Each ClickHandler carries an integer that picks the action for that button. The same
        // number must stay paired with the same button when the layout changes.
        viewById2.setOnClickListener(new ClickHandler(this, 10));
        viewById3.setOnClickListener(new ClickHandler(this, 11));
        viewById4.setOnClickListener(new ClickHandler(this, 13));
        viewById5.setOnClickListener(new ClickHandler(this, 12));
        viewById6.setOnClickListener(new ClickHandler(this, 14));
        viewById7.setOnClickListener(new ClickHandler(this, 15));
        viewById8.setOnClickListener(new DefaultClickListener(5));
        viewById9.setOnClickListener(new ActionClickListener2((MainActivity)Objects.requireNonNull((MainActivity)this.Q()), 5));
        viewById10.setOnClickListener(new ActionClickListener2((MainActivity)Objects.requireNonNull((MainActivity)this.Q()), 1));
        viewById2.setOnLongClickListener(descriptionToastListener);
        viewById6.setOnLongClickListener(descriptionToastListener);
        viewById3.setOnLongClickListener(descriptionToastListener);
        viewById.setOnLongClickListener(descriptionToastListener);
        viewById4.setOnLongClickListener(descriptionToastListener);
        viewById5.setOnLongClickListener(descriptionToastListener);
        viewById9.setOnLongClickListener(descriptionToastListener);
        viewById10.setOnLongClickListener(descriptionToastListener);
        viewGroup.findViewById(R.id.txtLeftNavigation).setOnClickListener(new ClickHandler(this, 2));
        viewGroup.findViewById(R.id.txtRightNavigation).setOnClickListener(new ClickHandler(this, 3));
        viewById.setOnClickListener(new ClickHandler(this, 4));
        ((ImageView)view.findViewById(R.id.btnSkipBack)).setOnClickListener(new ClickHandler(this, 5));
        ((ImageView)view.findViewById(R.id.btnPlayPause)).setOnClickListener(new ClickHandler(this, 6));
        final SeekBar seekBar = (SeekBar)viewGroup.findViewById(R.id.trackSeekBar);
        // 60 is only an initial range; setElapsedTextNow resets the maximum to the track length in
        // seconds on each tick.
        seekBar.setMax(60);
        seekBar.setOnSeekBarChangeListener(new PlaybackSeekListener(this, 0));
        viewById9.setOnClickListener(new ClickHandler(this, 7));
        viewById10.setOnClickListener(new ClickHandler(this, 8));
        final View viewById11 = viewGroup.findViewById(R.id.txtSkipCounter);
        // Gives the skip counter a repeating fade between full and half opacity, one second per
        // pass.
        final Animation animation = new AlphaAnimation(1.0f, 0.5f);
        animation.setRepeatMode(2);
        animation.setRepeatCount(-1);
        animation.setDuration(1000L);
        viewById11.setAnimation(animation);
        // The raised Z keeps the overlay drawn above the artwork and controls, whatever their
        // order in the layout.
        view.findViewById(R.id.nowPlayingOverlayView).setZ(100.0f);
        final View viewById12 = view.findViewById(R.id.albumImageView);
        // Swipes on the artwork are handled by SwipeTouchListener, which receives this fragment.
        viewById12.setOnTouchListener(new SwipeTouchListener(viewById12.getContext(), this));
        StationPlayer.loadPreferences(this.S());
        final Station2 currentStation = StationPlayer.currentStation;
        StationPlayer.loadPreferences(this.S());
        // The freshly inflated views are filled in this order: station binding first, then the
        // subtitle, shortcut order, sleep bar and volume layout.
        this.bindTrack(view, currentStation, StationPlayer.currentSource);
        updateSubtitle(view);
        arrangeShortcuts(view);
        this.updateNavButtons(view);
        applyLayoutGravity(view);
        // The track seek bar is hidden for "Nowhere" and "EverywhereExceptNowPlaying"; any other
        // value, including the default "NowPlaying", shows it. onSharedPreferenceChanged repeats
        // this test when the setting changes.
        final String string = Prefs.getSettings(view.getContext()).prefs.getString("pref_key_seek_bar", "NowPlaying");
        boolean b = false;
        if (!"Nowhere".equals(string)) {
            if ("EverywhereExceptNowPlaying".equals(string)) {
                b = false;
            }
            else {
                b = true;
            }
        }
        if (b) {
            view.findViewById(R.id.trackSeekLayout).setVisibility(0);
        }
        else {
            view.findViewById(R.id.trackSeekLayout).setVisibility(8);
        }
        int visibility2;
        if (StationPlayer.resumePending) {
            visibility2 = 0;
        }
        else {
            visibility2 = 8;
        }
        // The resume button appears only while StationPlayer.resumePending is set; onMuteChanged
        // keeps it in step.
        view.findViewById(R.id.btnResumePlay).setVisibility(visibility2);
        viewGroup.findViewById(R.id.txtStationDescription).setOnClickListener(new ClickHandler(this, 9));
        this.installSwipeListener(view);
        // The volume bar takes its range and position from StationPlayer, and the listener is
        // attached after both are set.
        final SeekBar seekBar2 = (SeekBar)viewGroup.findViewById(R.id.volumeSeekBar);
        seekBar2.setMax(StationPlayer.getMaxVolume(this.S()));
        seekBar2.setProgress(StationPlayer.getVolume(this.S()));
        seekBar2.setOnSeekBarChangeListener(new PlaybackSeekListener(this, 1));
    }

    /**
     * Releases the settings observer and the volume receiver. When contextSafe is null it returns
     * before touching either field, so they stay registered and referenced.
     */
    public final void unregisterObservers() {
        final Context contextSafe = this.S();
        if (contextSafe == null) {
            return;
        }
        if (this.settingsObserver != null) {
            contextSafe.getApplicationContext().getContentResolver().unregisterContentObserver(this.settingsObserver);
        }
        this.settingsObserver = null;
        final VolumeReceiver screenReceiver = this.screenReceiver;
        if (screenReceiver != null) {
            contextSafe.unregisterReceiver(screenReceiver);
        }
        this.screenReceiver = null;
    }

    /**
     * Unregisters first, so repeated calls never register twice. When the volume bar is disabled
     * it stops there, leaving nothing registered.
     */
    public final void registerObservers(final Context context) {
        if (context == null) {
            return;
        }
        this.unregisterObservers();
        if (!Prefs.getSettings(context).isVolumeBarEnabled()) {
            return;
        }
        this.settingsObserver = new SettingsObserver(this, new Handler(), 1);
        // Watching the whole Settings.System content URI, descendants included, lets volume
        // changes made outside the app reach the observer.
        context.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this.settingsObserver);
        (this.screenReceiver = new VolumeReceiver(this, 1)).register(context);
        // Syncs the bar at once, so it does not wait for the first change notification.
        this.refreshSeekBar(this.T);
    }

    /**
     * Shows the cast ad container only for users without premium whose cast mode setting is 1. b
     * forces any existing ad view to be removed even when the container stays visible. Nothing
     * happens when the window is null.
     */
    public final void updateCastContainer(final View view, final boolean b) {
        final Context context = view.getContext();
        final Window window = this.v0.getWindow();
        if (window == null) {
            return;
        }
        final ViewGroup viewGroup = (ViewGroup)view.findViewById(R.id.castAdContainer);
        final ArrayList ads = AdTimer.activities;
        int n2 = 0;
        if (!Billing.isPremium(context)) {
            n2 = (Prefs.getSettings(context).getCastMode() == 1 ? 1 : 0);
        }
        int visibility2;
        if (n2 != 0) {
            visibility2 = 0;
        }
        else {
            visibility2 = 8;
        }
        viewGroup.setVisibility(visibility2);
        // The container is emptied and adView reset when ads are off, or when b asks for a
        // rebuild. With ads on and b false, an existing ad view is kept.
        if ((n2 == 0 || b) && this.adView != null) {
            viewGroup.removeAllViews();
            this.adView = null;
        }
        if (n2 != 0) {
            // The ad work is posted to the container, so it runs after the current layout pass
            // rather than inside this call.
            viewGroup.post(new BackgroundTask(this, context, window, viewGroup, 0));
        }
    }

    /**
     * Cancels any running countdown first. Passing false therefore just stops the display; passing
     * true restarts it from SleepTimer.getRemainingMillis.
     */
    public final void startSleepTimer(final Context context, final boolean b) {
        final CountDownTimer sleepTimer = this.sleepTimer;
        if (sleepTimer != null) {
            sleepTimer.cancel();
            this.sleepTimer = null;
        }
        if (b) {
            this.sleepTimer = new SleepTimerCountDown(this, SleepTimer.getRemainingMillis(context), 0).start();
        }
    }

    /**
     * Only the volume bar is touched, re-reading both its maximum and its current level.
     */
    public final void refreshSeekBar(final View view) {
        if (view == null) {
            return;
        }
        final SeekBar seekBar = (SeekBar)view.findViewById(R.id.volumeSeekBar);
        seekBar.setMax(StationPlayer.getMaxVolume(this.S()));
        seekBar.setProgress(StationPlayer.getVolume(this.S()));
    }

    /**
     * Redraws everything tied to a station: name, label chips, artwork, stream text, play/stop
     * state, neighbour buttons, the quality button, shortcut tiles and the favourite icon. n is
     * the playback source; 0 shows the play icon and anything else shows stop.
     */
    public final void bindTrack(final View view, final Station2 station2, final int n) {
        if (view == null) {
            return;
        }
        final Context context = view.getContext();
        this.populated = true;
        // A null station or a stationId of 0 counts as no station: the no_stations text is shown,
        // no chips are added and the artwork is cleared.
        final boolean b = station2 != null && station2.stationId != 0;
        ((TextView)view.findViewById(R.id.txtStationName)).setText((CharSequence)(b ? station2.name : this.getString(R.string.no_stations)));
        final ViewGroup viewGroup = (ViewGroup)view.findViewById(R.id.comboLabelLayout);
        // Chips are rebuilt from scratch on each call, so earlier chips and their listeners are
        // discarded.
        viewGroup.removeAllViews();
        if (b) {
            final String groupLabel = station2.getGroupLabel(context);
            if (!StringUtils.isBlank(groupLabel)) {
                final TextView textView = (TextView)LayoutInflater.from(this.S()).inflate(R.layout.text_view, viewGroup, false);
                final ArrayList<Group> groups = station2.groups;
                int tag;
                // The group chip's tag is the first group's id, or 0 when the station has no
                // groups. The shared long-click handler and ClickHandler 16 read the group from
                // this tag.
                if (groups.size() > 0) {
                    tag = groups.get(0).groupId;
                }
                else {
                    tag = 0;
                }
                textView.setTag((Object)tag);
                textView.setText((CharSequence)groupLabel);
                textView.setOnClickListener(new ClickHandler(this, 16));
                textView.setOnLongClickListener(this.actionLongClickListener);
                viewGroup.addView((View)textView);
            }
            final StationRepository instance = StationRepository.getInstance(context);
            final int flags = station2.flags;
            final String name = instance.getNetwork(flags).title;
            if (!StringUtils.isBlank(name)) {
                // A separator is inserted only when a chip already exists. For group, network and
                // one genre, the result is chip, separator, chip, separator, chip, with none
                // leading.
                if (viewGroup.getChildCount() > 0) {
                    LayoutInflater.from(this.S()).inflate(R.layout.separator_view, viewGroup, true);
                }
                final TextView textView2 = (TextView)LayoutInflater.from(this.S()).inflate(R.layout.text_view, viewGroup, false);
                textView2.setTag((Object)flags);
                textView2.setText((CharSequence)name);
                textView2.setOnClickListener(new ClickHandler(this, 17));
                textView2.setOnLongClickListener(this.actionLongClickListener);
                viewGroup.addView((View)textView2);
            }
            // Genre chips come from the station's artists list and are tagged with each entry's
            // rank. Entries with a blank title produce neither a chip nor a separator.
            final ArrayList<Placeholder> genres = (ArrayList<Placeholder>)StationRepository.getInstance(context).getGenres(station2.artists);
            int j = 0;
            while (j < genres.size()) {
                final Placeholder placeholder = genres.get(j);
                if (!StringUtils.isBlank(placeholder.title)) {
                    if (viewGroup.getChildCount() > 0) {
                        LayoutInflater.from(this.S()).inflate(R.layout.separator_view, viewGroup, true);
                    }
                    final TextView textView3 = (TextView)LayoutInflater.from(this.S()).inflate(R.layout.text_view, viewGroup, false);
                    textView3.setTag((Object)placeholder.rank);
                    textView3.setText((CharSequence)placeholder.title);
                    textView3.setOnClickListener(new ClickHandler(this, 18));
                    textView3.setOnLongClickListener(this.actionLongClickListener);
                    viewGroup.addView((View)textView3);
                }
                ++j;
            }
        }
        // With no station the bitmap stays null, and setImageBitmap(null) clears the previous
        // artwork.
        Bitmap cachedBitmap = null;
        if (b) {
            cachedBitmap = station2.getCachedBitmap(context);
        }
        // applyTheme runs before the new bitmap is set, and updateAlbumText after.
        this.applyTheme(view);
        ((ImageView)view.findViewById(R.id.albumImageView)).setImageBitmap(cachedBitmap);
        this.updateAlbumText(view);
        final boolean b2 = n == 0;
        final ImageView imageView = (ImageView)view.findViewById(R.id.btnPlayStop);
        imageView.setContentDescription((CharSequence)this.getString(b2 ? R.string.action_play : R.string.action_stop));
        imageView.setImageResource(b2 ? R.drawable.ic_baseline_play_arrow_24 : R.drawable.ic_baseline_stop_24);
        updateSubtitle(view);
        final Context context2 = view.getContext();
        // Next and previous are enabled and dimmed by the same rule: enabled ones get
        // statusBarColor and disabled ones iconColorDark.
        final boolean hasNextStation = StationPlayer.hasNextStation(context2);
        final ImageView imageView2 = (ImageView)view.findViewById(R.id.btnNextStation);
        final String string = this.getString(R.string.next_station);
        final Station2 nextStation = StationPlayer.getNextStation(context2);
        // The description names the target station, or ends with ": " and nothing after it when
        // there is none.
        imageView2.setContentDescription((CharSequence)(string + ": " + ((nextStation == null) ? "" : nextStation.name)));
        imageView2.setEnabled(hasNextStation);
        PorterDuff.Mode porterDuffMode;
        int n3;
        if (hasNextStation) {
            porterDuffMode = PorterDuff.Mode.SRC_ATOP;
            n3 = this.statusBarColor;
        }
        else {
            porterDuffMode = PorterDuff.Mode.SRC_ATOP;
            n3 = ContextCompat.getColor(context2, R.color.iconColorDark);
        }
        imageView2.setColorFilter(n3, porterDuffMode);
        final boolean hasPreviousStation = StationPlayer.hasPreviousStation(context2);
        final ImageView imageView3 = (ImageView)view.findViewById(R.id.btnPreviousStation);
        final String string2 = this.getString(R.string.previous_station);
        final Station2 previousStation = StationPlayer.getPreviousStation(context2);
        imageView3.setContentDescription((CharSequence)(string2 + ": " + ((previousStation == null) ? "" : previousStation.name)));
        imageView3.setEnabled(hasPreviousStation);
        PorterDuff.Mode porterDuffMode2;
        int n4;
        if (hasPreviousStation) {
            porterDuffMode2 = PorterDuff.Mode.SRC_ATOP;
            n4 = this.statusBarColor;
        }
        else {
            porterDuffMode2 = PorterDuff.Mode.SRC_ATOP;
            n4 = ContextCompat.getColor(context2, R.color.iconColorDark);
        }
        imageView3.setColorFilter(n4, porterDuffMode2);
        int visibility;
        // The quality button appears only when the station offers more than one stream.
        if (station2 != null && station2.streams.size() > 1) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        view.findViewById(R.id.btnQuality).setVisibility(visibility);
        final TileView tileView = (TileView)view.findViewById(R.id.btnShuffle);
        final TileView tileView2 = (TileView)view.findViewById(R.id.btnSleepTimer);
        final TileView tileView3 = (TileView)view.findViewById(R.id.btnReversePlay);
        final TileView tileView4 = (TileView)view.findViewById(R.id.btnEqualizer);
        // The shuffle tile's checked state is taken from EqualizerSettings.enabled.
        tileView.setChecked(EqualizerSettings.getInstance(context).enabled);
        final ArrayList sleepTimerListeners = SleepTimer.sleepTimerListeners;
        final Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.solnera.vradio.sleepTimer");
        // The sleep timer counts as active when a matching broadcast PendingIntent for
        // AlarmReceiver with the sleepTimer action can be found. getBroadcast is used here only as
        // a lookup.
        final boolean sleepTimerActive = PendingIntent.getBroadcast(context, 0, intent, 536870912 | ((Build.VERSION.SDK_INT >= 23) ? 0x4000000 : 0)) != null;
        tileView2.setChecked(sleepTimerActive);
        // Starts or stops the on-screen countdown to match the alarm state, so a rebind never
        // leaves a countdown running after the alarm is gone.
        this.startSleepTimer(context, sleepTimerActive);
        tileView.setOnClickListener(new ClickHandler(this, 19));
        tileView.setOnLongClickListener(new LongClickHandler(this, 3));
        tileView2.setOnClickListener(new ClickHandler(this, 20));
        tileView2.setOnLongClickListener(new LongClickHandler(this, 4));
        tileView3.setOnClickListener(new ClickHandler(this, 0));
        tileView3.setOnLongClickListener(new LongClickHandler(this, 0));
        tileView4.setOnClickListener(new ClickHandler(this, 1));
        tileView4.setOnLongClickListener(new LongClickHandler(this, 2));
        // The favourite icon and its description switch together, so a screen reader announces the
        // action the button will perform.
        final boolean favorite = StationRepository.getInstance(context).isFavorite(station2, null);
        final ImageView imageView4 = (ImageView)view.findViewById(R.id.btnFavorite);
        int imageResource;
        if (favorite) {
            imageResource = R.drawable.ic_baseline_favorite_24;
        }
        else {
            imageResource = R.drawable.ic_baseline_favorite_border_24;
        }
        imageView4.setImageResource(imageResource);
        int contentDescription;
        if (favorite) {
            contentDescription = R.string.action_remove_from_favorites;
        }
        else {
            contentDescription = R.string.action_add_to_favorites;
        }
        imageView4.setContentDescription((CharSequence)this.getString(contentDescription));
    }

    /**
     * Refreshes cast position, duration, the track seek bar, the transport buttons and the status
     * text, then schedules TaskRunnable 4 one second later. The reschedule happens even when there
     * is no view, and stops only when onDestroyView clears the handler.
     */
    public final void setElapsedTextNow() {
        int playbackState = 0;
        boolean b = true;
        final Handler handler = this.handler;
        // Clearing every pending post first keeps at most one scheduled refresh, however often
        // this is called.
        handler.removeCallbacksAndMessages(null);
        final View rootView = this.T;
        if (rootView != null) {
            final MainActivity mainActivity = (MainActivity)this.Q();
            final e_2 castSession = mainActivity.castSession;
            double o = 0.0;
            if (castSession != null) {
                final PlaybackStateCompat playbackState2 = castSession.getPlaybackState();
                if (playbackState2 != null) {
                    o = playbackState2.o;
                }
            }
            // The playback state value is divided by 1000, rounded and clamped at zero. For
            // example, 65400 gives 65, shown as "01:05". With no cast session it is 0.
            final long max = Math.max(0L, Math.round(o / 1000.0));
            final e_2 castSession2 = mainActivity.castSession;
            MediaMetadataCompat metadata = null;
            if (castSession2 != null) {
                metadata = castSession2.getMetadata();
            }
            // The DURATION key defaults to 0 when absent. With no metadata, 1 is used, which
            // rounds to 0 seconds, so the total reads "00:00" and the seek bar maximum is 0.
            long n3;
            if (metadata == null) {
                n3 = 1L;
            }
            else {
                n3 = metadata.n.getLong("android.media.metadata.DURATION", 0L);
            }
            final long round = Math.round(n3 / 1000.0);
            if (!this.seeking) {
                setElapsedText(rootView, max);
            }
            // Same [h:]mm:ss rule as setElapsedText: a duration of 3725 gives "1:02:05".
            final String format = String.format(Locale.getDefault(), "%s%02d:%02d", (round >= 3600L) ? String.format(Locale.getDefault(), "%d:", round / 3600L) : "", round / 60L % 60L, round % 60L);
            ((TextView)rootView.findViewById(R.id.txtTotalTime)).setText((CharSequence)format);
            StationPlayer.loadPreferences(mainActivity);
            // Seeking, skip-back and play/pause are enabled only when the current source is
            // non-zero and nothing is being cast.
            if (StationPlayer.currentSource == 0 || StationPlayer.isCasting()) {
                b = false;
            }
            final SeekBar seekBar = (SeekBar)rootView.findViewById(R.id.trackSeekBar);
            seekBar.setEnabled(b);
            seekBar.setMax((int)round);
            if (!this.seeking) {
                seekBar.setProgress((int)max);
            }
            // Without a cast session, playbackState stays 0, giving the play icon and an empty
            // status. A session with no playback state is given 7, which the switch below shows as
            // an error.
            final e_2 castSession3 = mainActivity.castSession;
            if (castSession3 != null) {
                final PlaybackStateCompat playbackState3 = castSession3.getPlaybackState();
                if (playbackState3 == null) {
                    playbackState = 7;
                }
                else {
                    playbackState = playbackState3.n;
                }
            }
            final ImageView imageView = (ImageView)rootView.findViewById(R.id.btnSkipBack);
            imageView.setEnabled(b);
            PorterDuff.Mode porterDuffMode;
            int color;
            if (b) {
                porterDuffMode = PorterDuff.Mode.SRC_ATOP;
                color = this.statusBarColor;
            }
            else {
                porterDuffMode = PorterDuff.Mode.SRC_ATOP;
                color = ContextCompat.getColor(rootView.getContext(), R.color.iconColorDark);
            }
            imageView.setColorFilter(color, porterDuffMode);
            final ImageView imageView2 = (ImageView)rootView.findViewById(R.id.btnPlayPause);
            int imageResource;
            // Only state 3, the one the switch labels as playing, shows the pause icon; every
            // other state shows play.
            if (playbackState == 3) {
                imageResource = R.drawable.ic_baseline_pause_24;
            }
            else {
                imageResource = R.drawable.ic_baseline_play_arrow_24;
            }
            imageView2.setImageResource(imageResource);
            imageView2.setEnabled(b);
            PorterDuff.Mode porterDuffMode2;
            int color2;
            if (b) {
                porterDuffMode2 = PorterDuff.Mode.SRC_ATOP;
                color2 = this.statusBarColor;
            }
            else {
                porterDuffMode2 = PorterDuff.Mode.SRC_ATOP;
                color2 = ContextCompat.getColor(rootView.getContext(), R.color.iconColorDark);
            }
            imageView2.setColorFilter(color2, porterDuffMode2);
            String text = "";
            // States not listed leave the status text empty.
            switch (playbackState) {
                default: {
                    break;
                }
                case 8: {
                    text = mainActivity.getString(R.string.status_connecting);
                    break;
                }
                case 7: {
                    text = mainActivity.getString(R.string.status_error);
                    break;
                }
                case 6: {
                    text = mainActivity.getString(R.string.status_buffering);
                    break;
                }
                case 3: {
                    text = mainActivity.getString(R.string.status_playing);
                    break;
                }
                case 2: {
                    text = mainActivity.getString(R.string.status_paused);
                    break;
                }
            }
            ((TextView)rootView.findViewById(R.id.txtStatus)).setText((CharSequence)text);
        }
        // One-second cadence; the handler is on the main looper, so the next tick can touch views
        // directly.
        handler.postDelayed(new TaskRunnable(this, 4), 1000L);
    }

    /**
     * Shows the sleep bar while a sleep timer is set and disables and dims its start button. It
     * then refreshes the bar's time labels.
     */
    public final void updateNavButtons(final View view) {
        if (view == null) {
            return;
        }
        final ImageView imageView = (ImageView)view.findViewById(R.id.btnSleepBarStart);
        final View viewById = view.findViewById(R.id.btnSleepBarStop);
        // Focus is read before the buttons change, because disabling or hiding a view can drop its
        // focus. Which button had focus decides which runnable is posted.
        final boolean focused = imageView.isFocused();
        final boolean focused2 = viewById.isFocused();
        final boolean sleepTimerSet = StationPlayer.isSleepTimerSet();
        view.findViewById(R.id.sleepBar).setVisibility(sleepTimerSet ? 0 : 8);
        imageView.setEnabled(!sleepTimerSet);
        PorterDuff.Mode porterDuffMode;
        int n;
        if (sleepTimerSet) {
            porterDuffMode = PorterDuff.Mode.SRC_ATOP;
            n = ContextCompat.getColor(view.getContext(), R.color.iconColorDark);
        }
        else {
            porterDuffMode = PorterDuff.Mode.SRC_ATOP;
            n = this.statusBarColor;
        }
        imageView.setColorFilter(n, porterDuffMode);
        // Posting defers the focus change until after the visibility and enabled changes above
        // have taken effect.
        if (sleepTimerSet && focused) {
            view.post(new FocusRunnable(viewById, 0));
        }
        else if (!sleepTimerSet && focused2) {
            view.post(new TaskRunnable(imageView, 5));
        }
        updateTimeLabels(view);
    }

    /**
     * Passes the new station and source straight to bindTrack, which returns at once when there is
     * no view.
     */
    @Override
    public final void onStationChanged(final Station2 station2, final int n) {
        this.bindTrack(this.T, station2, n);
    }

    /**
     * Shows "codec / bitrate" for the selected stream, for example "MP3 / 128 kbps". Without a
     * current station it hides the stream info button and returns.
     */
    public final void updateAlbumText(final View view) {
        if (view == null) {
            return;
        }
        StationPlayer.loadPreferences(this.S());
        final Station2 currentStation = StationPlayer.currentStation;
        if (currentStation == null) {
            view.findViewById(R.id.btnStreamInfo).setVisibility(8);
            return;
        }
        final AudioInfo selectedStream = currentStation.getSelectedStream();
        String s = selectedStream.bitrateText(false);
        if (StringUtils.isEmpty(s)) {
            // When the stream has no bitrate text, the stream_n_no_bitrate string is used with the
            // selection index, raised to at least 1.
            s = this.getString(R.string.stream_n_no_bitrate, new Object[] { Math.max(1, currentStation.getSelectionIndex()) });
        }
        final String codecName = selectedStream.codecName();
        if (!StringUtils.isBlank(codecName)) {
            // A blank codec name leaves the bitrate text alone, without a leading separator.
            s = TextJoiner.concat3(codecName, " / ", s);
        }
        ((TextView)view.findViewById(R.id.txtAlbumTitle)).setText((CharSequence)s);
    }

    @Override
    public final void onSettingsLoaded() {
        this.updateSeekBar();
    }

    @Override
    public final String getTitle(final Context context) {
        return context.getString(R.string.menu_now_playing);
    }

    @Override
    public final void onStreamStarted() {
    }

    /**
     * Observers are tied to attach and destroy, not to the view, so they exist before onCreateView
     * runs.
     */
    @Override
    public final void onAttach(final FragmentActivity hostActivity) {
        super.onAttach(hostActivity);
        this.registerObservers(hostActivity);
    }

    @Override
    public final void onAudioInfoChanged() {
        this.updateAlbumText(this.T);
    }

    @Override
    public final void onSkipStateChanged() {
        this.updateNavButtons(this.T);
    }

    /**
     * Registers in every listener list before building the views. Each add here has a matching
     * remove in onDestroyView, and the two lists must be kept in step.
     */
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_player, viewGroup, false);
        final Context context = layoutInflater.getContext();
        // These static lists hold the fragment itself. Missing a removal in onDestroyView would
        // keep a destroyed fragment receiving callbacks.
        StationPlayer.playbackListeners.add(this);
        StationRepository.importQueue.add(this);
        DownloadManager.addListener(this);
        EqualizerSettings.LISTENERS.add(this);
        SleepTimer.sleepTimerListeners.add(this);
        ObserverRegistry.observers.add(this);
        NowPlayingOptionsFragment.instances.add(this);
        ((MainActivity)this.Q()).sessionCallbacks.add(this.playerListener);
        Prefs.getSettings(context).prefs.registerOnSharedPreferenceChangeListener(this);
        final Window window = this.v0.getWindow();
        window.setWindowAnimations(R.style.AppTheme_Dialog_NowPlaying);
        // Fullscreen is requested for every theme except AppTheme_Classic, matching the spacer
        // logic in bindContent.
        this.applyFullscreen(inflate, window, ThemeHelper.getThemeResId(context) != R.style.AppTheme_Classic);
        FullscreenBaseFragment.applyKeepScreenAwake(window);
        // Views are built last, after all listeners are in place, so no change is missed between
        // binding and registration.
        this.setupViews(inflate);
        return inflate;
    }

    @Override
    public final String getKey() {
        return null;
    }

    /**
     * Mirrors onCreateView's registrations one for one. It also clears the handler, which ends the
     * one-second refresh loop.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        StationPlayer.playbackListeners.remove(this);
        StationRepository.importQueue.remove(this);
        DownloadManager.removeListener(this);
        EqualizerSettings.LISTENERS.remove(this);
        SleepTimer.sleepTimerListeners.remove(this);
        ObserverRegistry.observers.remove(this);
        NowPlayingOptionsFragment.instances.remove(this);
        ((MainActivity)this.Q()).sessionCallbacks.remove(this.playerListener);
        Prefs.getSettings(this.S()).prefs.unregisterOnSharedPreferenceChangeListener(this);
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onStreamStopped() {
    }

    /**
     * Observers live until destroy because they were added in onAttach, not with the view.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.unregisterObservers();
    }

    @Override
    public final void onStationLongClick(final Station2 station2, final ArrayList list, final boolean b) {
    }

    /**
     * mCalled is set directly instead of calling the superclass method. The fragment framework
     * checks this flag after lifecycle callbacks.
     */
    @Override
    public final void onResume() {
        this.mCalled = true;
        // Starts the periodic refresh at once rather than waiting a second, and fills the sleep
        // bar labels.
        this.setElapsedTextNow();
        updateTimeLabels(this.T);
    }

    /**
     * Receives the station ids whose artwork has changed. If the current station is among them,
     * its artwork is reloaded and the theme reapplied. The neighbour preview in artworkView is
     * updated the same way.
     */
    @Override
    public final void onItemsUpdated(final int[] array) {
        final View rootView = this.T;
        if (rootView == null) {
            return;
        }
        final Context context = rootView.getContext();
        StationPlayer.loadPreferences(context);
        final Station2 currentStation = StationPlayer.currentStation;
        if (currentStation != null) {
            // The search stops at the first matching id; duplicate ids in the array have no
            // further effect.
            for (int length = array.length, i = 0; i < length; ++i) {
                if (currentStation.stationId == array[i]) {
                    final Bitmap cachedBitmap = currentStation.getCachedBitmap(context);
                    this.applyTheme(rootView);
                    ((ImageView)rootView.findViewById(R.id.albumImageView)).setImageBitmap(cachedBitmap);
                    break;
                }
            }
        }
        // Without a preview view, or without a previous or next station, only the main artwork can
        // change.
        if (this.artworkView == null) {
            return;
        }
        Station2 station2;
        if (this.sourceType == 1) {
            station2 = StationPlayer.getPreviousStation(context);
        }
        else {
            station2 = StationPlayer.getNextStation(context);
        }
        if (station2 == null) {
            return;
        }
        final int length2 = array.length;
        int j = 0;
        while (j < length2) {
            if (station2.stationId == array[j]) {
                final Bitmap cachedBitmap2 = station2.getCachedBitmap(context);
                this.artworkView.setImageBitmap(cachedBitmap2);
                return;
            }
            ++j;
        }
    }

    /**
     * Applies the new configuration to the window and rebuilds the whole view tree. Passing true
     * then discards any ad view so the container is rebuilt for the new layout.
     */
    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        this.mCalled = true;
        Prefs.applyConfiguration(this.S(), this.v0.getWindow(), configuration);
        final View rootView = this.T;
        if (rootView != null) {
            this.setupViews(rootView);
            this.updateCastContainer(rootView, true);
        }
    }

    /**
     * The last screen is saved only while the compared lifecycle state is at least CREATED, and
     * only when the activity is present.
     */
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        final MainActivity mainActivity = (MainActivity)this.Q();
        if (mainActivity != null && mainActivity.n.c.compareTo(androidx.lifecycle.Lifecycle.State.CREATED) >= 0) {
            mainActivity.saveLastScreen((ScreenEntry)mainActivity.currentFragment);
        }
    }

    /**
     * Only two keys matter. The seek-bar key re-runs the visibility test from setupViews. The
     * volume-bar key re-lays out the artwork and re-registers observers, which drops them when the
     * bar was turned off.
     */
    @Override
    public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String s) {
        s.getClass();
        if (!s.equals("pref_key_volume_bar")) {
            if (s.equals("pref_key_seek_bar")) {
                final View rootView = this.T;
                if (rootView != null) {
                    final String string = Prefs.getSettings(rootView.getContext()).prefs.getString("pref_key_seek_bar", "NowPlaying");
                    boolean b = false;
                    if (!"Nowhere".equals(string)) {
                        if ("EverywhereExceptNowPlaying".equals(string)) {
                            b = false;
                        }
                        else {
                            b = true;
                        }
                    }
                    int visibility;
                    if (b) {
                        visibility = 0;
                    }
                    else {
                        visibility = 8;
                    }
                    rootView.findViewById(R.id.trackSeekLayout).setVisibility(visibility);
                }
            }
        }
        else {
            // registerObservers unregisters first, so toggling the setting on and off never leaves
            // two registrations.
            applyLayoutGravity(this.T);
            this.registerObservers(this.S());
        }
    }

    /**
     * Updates only the shuffle tile's checked state with the value passed in.
     */
    @Override
    public final void onStreamReset(final boolean checked) {
        final View rootView = this.T;
        if (rootView == null) {
            return;
        }
        ((TileView)rootView.findViewById(R.id.btnShuffle)).setChecked(checked);
    }

    /**
     * Re-checks the sleep timer alarm the same way bindTrack does, then syncs the tile and the
     * countdown.
     */
    @Override
    public final void onStateChanged() {
        final View rootView = this.T;
        if (rootView == null) {
            return;
        }
        final TileView tileView = (TileView)rootView.findViewById(R.id.btnSleepTimer);
        tileView.setText(R.string.stop_sleep_timer);
        final Context context = rootView.getContext();
        final ArrayList sleepTimerListeners = SleepTimer.sleepTimerListeners;
        final Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.solnera.vradio.sleepTimer");
        final boolean sleepTimerActive = PendingIntent.getBroadcast(context, 0, intent, 536870912 | ((Build.VERSION.SDK_INT >= 23) ? 0x4000000 : 0)) != null;
        tileView.setChecked(sleepTimerActive);
        this.startSleepTimer(rootView.getContext(), sleepTimerActive);
    }

    @Override
    public final void onStationUpdated(final Station2 station2) {
        updateSubtitle(this.T);
    }

    /**
     * Keeps the resume button's visibility in step with StationPlayer.resumePending, the same rule
     * setupViews applies at build time.
     */
    @Override
    public final void onMuteChanged() {
        final View rootView = this.T;
        if (rootView == null) {
            return;
        }
        final View viewById = rootView.findViewById(R.id.btnResumePlay);
        int visibility;
        if (StationPlayer.resumePending) {
            visibility = 0;
        }
        else {
            visibility = 8;
        }
        viewById.setVisibility(visibility);
    }

    @Override
    public final Parcelable getSavedState() {
        return null;
    }

    @Override
    public final void onStreamRestarted() {
    }

    @Override
    public final void onSettingsChanged() {
    }

    /**
     * Hands the chosen station and its list to the activity to start playback; the remaining
     * arguments are fixed for this screen.
     */
    @Override
    public final void onStationSelected(final Station2 station2, final ArrayList list) {
        ((MainActivity)this.Q()).startPlayback(station2, list, 1, true, true, false, false, 175);
    }

    /**
     * Metadata changes can change the codec or bitrate of the stream, so only the stream text is
     * redrawn.
     */
    public final void onMetadataChanged() {
        this.updateAlbumText(this.T);
    }
}

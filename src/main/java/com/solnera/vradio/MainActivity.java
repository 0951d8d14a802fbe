/*
 * Hosts the navigation drawer, the toolbar, a persistent player bar and one content container,
 * where showScreen swaps screens and keeps one step of back history. Playback commands and
 * settings go to the playback service as Message objects through serviceMessenger. The player bar
 * is redrawn from StationPlayer's static fields. onCreate migrates preferences, styles the window,
 * adds this activity to static listener lists that onDestroy removes it from, picks the first
 * screen from the intent or saved preferences, and may start playback. After that, callbacks, new
 * intents and onSharedPreferenceChanged keep the UI and the service in step, and theme or language
 * changes recreate the activity.
 */
package com.solnera.vradio;

import A1.i_2;
import A1.s_2;

import app.ui.AdBannerUpdater;
import app.ui.PlatformCompat;
import app.ui.DataChangeObserver;
import app.ui.TaskRunnable;
import app.ui.CancelListener;
import app.ui.ActionClickListener2;
import activity.ConsentErrorListener;
import app.ui.DisplayApi;
import app.ui.TaskRunner;
import app.ui.MainDialogClickListener;
import app.ui.DrawerToggle;
import app.ui.TouchListenerAdapter;
import app.ui.DispatchHandler;
import app.ui.InsetsApplier;
import activity.MainCallback;
import app.ui.MultiActionHandler;
import app.ui.DefaultClickListener;
import app.ui.BufferedInput;
import app.ui.SessionCallbackRelay;
import app.ui.MainGestureListener;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.internal.view.SupportMenuItem;
import activity.VolumeReceiver;
import app.ui.SeekBarListener;
import app.ui.InsetsCompat;

import C2.T_2;
import C2.a0_2;
import C2.b0_2;

import callbacks.BillingStateListener;
import callbacks.SearchQueryListener;

import cast.CastSessionListener;

import app.prefs.Prefs;

import fragments.ActionsDialogFragment;
import app.ui2.AlarmClockEditFragment;
import app.ui2.AlarmClocksFragment;
import app.ui2.EqualizerFragment;
import app.ui2.LocationsFragment;
import app.ui2.CountriesFragment;
import app.ui2.SleepTimerFragment;
import app.ui2.TroubleshootingFragment;
import app.ui2.AdsRemovalFragment;
import app.ui2.HubFragment;
import app.ui2.CategoriesFragment;
import app.ui2.NetworksFragment;
import app.ui2.NowPlayingFragment;
import app.ui2.PopularFragment;
import app.ui2.SwipeStopFragment;
import app.ui2.RecentlyListenedFragment;
import app.ui2.RecordingsFragment;
import app.ui2.ScheduleEditFragment;
import app.ui2.ScheduleListFragment;
import app.ui2.SettingsFragment;
import app.ui2.ItemListFragment;
import app.ui2.TitlesCollectionFragment;
import app.ui2.TitlesHistoryFragment;
import app.ui2.UserStationEditFragment;

import I1.U0_2;
import I1.j1_2;
import I1.l0_2;

import android.app.Dialog;
import android.app.LocaleManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.M_2;
import androidx.fragment.app.w_2;
import androidx.mediarouter.app.MediaRouteActionProvider;

import com.google.android.gms.internal.ads.zzfxd;
import com.google.android.gms.internal.cast.q1_2;
import com.google.android.material.navigation.NavigationView;

import app.work.e_2;
import app.editing.PrefsEditor;

import f.h_2;

import app.playback.handler.H_2;
import androidx.appcompat.app.AlertDialog;
import app.playback.handler.l_2;
import androidx.appcompat.app.AppCompatDelegate;

import app.ui.ControllerSource;
import listeners.CastListener;
import listeners.RecordingListener;
import listener.PlaybackListener;
import listener.StationListListener;
import listeners.VolumeListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.StreamList;
import app.model.Location;
import app.model.Station2;

import app.playback.EqualizerSettings;
import app.playback.Billing;
import app.playback.AdTimer;
import app.playback.TickTarget;
import player.CastEvents;
import player.DatabaseListener;
import app.playback.listener.DataRefreshListener;
import app.playback.listener.ImageDownloadListener;
import app.playback.RouteCallback;
import app.playback.RouteSessionController;
import player.OutputListener;
import app.playback.StationPlayer;
import app.playback.PurchaseListener;
import app.ui.SettingsObserver;
import app.playback.StationRepository;
import app.playback.DownloadManager;
import app.playback.DownloadRequest;

import power.PowerReceiver;

import app.station.db.DeviceProtectedPreferences;
import app.station.db.DeviceProtectedPreferences;

import receivers.AlarmReceiver;
import receivers.MediaButtonReceiver;

import app.discovery.ThemedDialogFactory;
import app.discovery.UpnpRouteProvider;
import app.discovery.VLinkManager;

import app.playback2.Screen;
import app.playback2.ScreenEntry;

import media.MediaSessionHolder;

import app.theme.ThemeHelper;

import ui.TroubleshootingItemView;

import app.media.effects.StringUtils;


/**
 * The listener interfaces let StationPlayer, Billing, DownloadManager, StationRepository,
 * CastEvents, PowerReceiver, EqualizerSettings and AdTimer call back into this activity once
 * onCreate has put it in their static lists. The preference listener is registered on the settings
 * store instead.
 */
public final class MainActivity extends l_2 implements PlaybackListener, StationListListener, VolumeListener,
        OutputListener, DatabaseListener, DataRefreshListener, ImageDownloadListener, PurchaseListener, i1.l_2, RecordingListener, CastListener, ControllerSource,
        SharedPreferences.OnSharedPreferenceChangeListener, TickTarget {

    public static final int REQUEST_CODE;

    /**
     * The one AlertDialog this activity keeps track of. showStatusDialog and
     * showBatteryOptimizationDialog hide it and clear the field before showing anything new. The
     * reset confirmation in resetDataUsage is shown without being stored here.
     */
    public AlertDialog activeDialog;
    /**
     * Both this observer and the receiver below are non-null only while updateVolumeBar has the
     * volume bar shown. removeVolumeBar unregisters both and sets them back to null, so the two
     * must always change together.
     */
    public SettingsObserver volumeObserver;
    public VolumeReceiver volumeReceiver;
    /**
     * Created and registered at most once, in onCreate, while it is null. onDestroy removes its
     * callback from its router and clears the field so that a later creation registers a new one.
     */
    public RouteSessionController jobScheduler;

    /**
     * The last screen passed to showScreen; dialogs added through showFragment are not stored
     * here. previousFragment is a single step of history for navigateBack, recorded only when
     * addToHistory is true and the screen type changes.
     */
    public w_2 currentFragment;
    public w_2 previousFragment;
    /**
     * The SwipeStopFragment most recently added through showFragment. showStatusDialog updates its
     * title or dismisses it, and clears the field after dismissing.
     */
    public SwipeStopFragment nowPlayingFragment;

    /**
     * Created in onCreate after setContentView. showScreen shows its indicator only on the hub,
     * and onOptionsItemSelected checks indicatorEnabled to decide whether home opens the drawer.
     */
    public DrawerToggle drawerController;
    /**
     * The resolved theme name in use: "Dark" or "White" when the preference is Adaptive, otherwise
     * the stored value. The theme preference handler recreates the activity only when a fresh
     * resolution differs from this.
     */
    public String currentTheme;
    /**
     * Wraps a Messenger whose handler is a DispatchHandler for this activity. Every message to the
     * playback service in this class goes out through it, and onDestroy unbinds and clears its
     * connection.
     */
    public final MediaSessionHolder serviceMessenger;
    /**
     * Both search fields are set in onCreateOptionsMenu and stay null until the menu has been
     * built, which is why collapseSearch checks searchView first.
     */
    public MenuItem searchMenuItem;
    public SearchView searchView;
    /**
     * The billing client from Billing.createClient, set up in onCreate with stateCallback.
     * getController hands it out, purchase updates arrive in d(), and onDestroy calls b() on it.
     */
    public i1.a_2 controller;

    /**
     * refreshPlaybackUi reads the playback state from this object. While it is null, the state
     * counts as 0 (STATE_NONE).
     */
    public e_2 castSession;
    // AdTimer's countdowns (in ticks) to the next interstitial and review prompt, and the ad loaded for it.
    public int adCountdown = 6, adInterval = 6, reviewCountdown = 6;
    public ads.AdObject interstitialAd;
    public final BillingStateListener stateCallback;

    public final SessionCallbackRelay sessionRelay;
    public final h_2 mediaPickerLauncher;
    public final ArrayList sessionCallbacks;
    /**
     * Returned by getSessionType and starts at 2. No method in this class changes it.
     */
    public int sessionType;

    /**
     * The night-mode bits (uiMode & 0x30) captured in onCreate. onConfigurationChanged compares
     * against them to decide whether the Adaptive theme needs a recreate.
     */
    public int uiModeMask;
    /**
     * The window insets start at 0. getToolbarHeight adds insetTop to the toolbar offset
     * dimension.
     */
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;

    /**
     * The id of the drawer item that updateNavSelection last checked. -1 means that no item is
     * checked.
     */
    public int checkedNavItemId;
    /**
     * Holds -1 until onCreate reads the drawer's original edge size by reflection. It is kept so
     * the widened size is always computed from the original value.
     */
    public int defaultEdgeSize;
    public int pageIndexA;
    public int pageIndexB;
    public int pageIndexC;

    public H_2 menuWrapper;
    public i_2 updateManager;
    public N1.a_2 adObject;

    public long wifiBytes;
    public long mobileBytes;
    public long ethernetBytes;
    public long lastResetTime;
    public long lastRefreshTime;
    /**
     * lastActionTime is the elapsedRealtime of the last accepted togglePlayback or playStation
     * call; a later one within 250 ms is dropped. lastRefreshTime gates the data refresh in
     * onResume.
     */
    public long lastActionTime;

    /**
     * Flipped by startBackgroundWork with getAndSet, so its body runs at most once for each
     * activity instance.
     */
    public final AtomicBoolean startupDone;
    /**
     * 0 means the store listing has not been checked yet, 1 means an app resolved the view intent,
     * and -1 means none did. At -1, maybeShowReviewPrompt returns false straight away for the rest
     * of this instance.
     */
    public short reviewPromptState;

    static {
        REQUEST_CODE = 0;
    }

    /**
     * Only sets up fields. Views, preferences and service connections are handled in onCreate. The
     * sentinels are -1 for defaultEdgeSize and checkedNavItemId, and Long.MIN_VALUE for
     * lastRefreshTime, so that the first onResume refreshes.
     */
    public MainActivity() {
        super();
        B3.b_2 contract = new B3.b_2(1);
        // Registered here at construction. onCreate and onNewIntent launch it with a(null) when
        // the start or new intent carries the SELECT_RECORDINGS_PATH action.
        this.mediaPickerLauncher = (h_2) this.B(new BufferedInput(this, 0), contract);
        this.menuWrapper = null;
        this.serviceMessenger = new D0Messenger().create(this);
        this.currentFragment = null;
        this.previousFragment = null;
        this.defaultEdgeSize = -1;
        this.checkedNavItemId = -1;
        this.jobScheduler = null;
        this.nowPlayingFragment = null;
        this.activeDialog = null;
        this.insetTop = 0;
        this.insetBottom = 0;
        this.insetLeft = 0;
        this.insetRight = 0;
        this.searchMenuItem = null;
        this.searchView = null;
        this.lastActionTime = 0L;
        this.lastRefreshTime = Long.MIN_VALUE;
        this.lastResetTime = 0L;
        this.ethernetBytes = 0L;
        this.mobileBytes = 0L;
        this.wifiBytes = 0L;
        this.currentTheme = null;
        this.volumeObserver = null;
        this.volumeReceiver = null;
        this.startupDone = new AtomicBoolean(false);
        this.pageIndexA = 0x06;
        this.pageIndexB = 0x06;
        this.pageIndexC = 0x06;
        this.reviewPromptState = (short) 0;
        this.updateManager = null;
        this.adObject = null;
        this.controller = null;
        this.sessionType = 2;
        this.stateCallback = new BillingStateListener(this);
        this.sessionRelay = new SessionCallbackRelay(this, 0);
        this.sessionCallbacks = new ArrayList(0x03);
        this.castSession = null;
    }

    /** Builds the messenger that forwards commands to the playback service. */
    private static final class D0Messenger {
        /**
         * Messages delivered to this Messenger are dispatched to a DispatchHandler that holds this
         * activity. The holder that comes back is the only path used here to reach the playback
         * service.
         */
        MediaSessionHolder create(MainActivity activity) {
            return new MediaSessionHolder(new Messenger(new DispatchHandler(activity)), 1);
        }
    }

    /**
     * Goes through showFragment, so a second call while an ActionsDialogFragment is already listed
     * adds nothing.
     */
    public final void showActionsDialog() {
        showFragment(new ActionsDialogFragment());
    }

    /**
     * The id travels in the bundle under "scheduleId". The RLa start-screen restore parses
     * lastScreenExtra as an int and calls this method with it.
     */
    public final void openScheduleDetail(int scheduleId) {
        ScheduleEditFragment fragment = new ScheduleEditFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("scheduleId", scheduleId);
        fragment.A0(bundle);
        showScreen(fragment, true);
    }

    @Override
    public final AppCompatDelegate C() {
        // From API 33 on, the base delegate is returned unchanged. Below that, one H_2 wrapping
        // the base delegate is built on the first call and cached in menuWrapper, so later calls
        // such as setSupportActionBar in onCreate reach the same wrapper.
        if (Build.VERSION.SDK_INT >= 33) {
            return super.C();
        }
        if (menuWrapper == null) {
            menuWrapper = new H_2(super.C());
        }
        return menuWrapper;
    }

    /**
     * listState lets the list screen restore its scroll position; the feature and start paths pass
     * null. addToHistory is passed through to showScreen unchanged.
     */
    public final void openScheduleList(Parcelable listState, boolean addToHistory) {
        ScheduleListFragment fragment = new ScheduleListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("listState", listState);
        fragment.A0(bundle);
        showScreen(fragment, addToHistory);
    }

    @Override
    public final void onVolumeChanged() {
        // Reads the seek bar inside player_bar even while the volume bar is hidden, so its range
        // and value are already up to date when updateVolumeBar shows it.
        ProgressBar bar = (SeekBar) findViewById(R.id.player_bar).findViewById(R.id.player_volume_seek);
        bar.setMax(StationPlayer.getMaxVolume(this));
        bar.setProgress(StationPlayer.getVolume(this));
    }

    /**
     * The same entry point serves the drawer, the options menu, the "settings" feature extra, the
     * "Settings" screen extra and the Set start screen.
     */
    public final void openSettings() {
        showScreen(new SettingsFragment(), true);
    }

    public final void openEqualizer() {
        // Shows a new SleepTimerFragment. It is reached from navigateBack for ordinal 16, from
        // restore case 16, from the STi start screen and from the nav_sleep_timer menu item.
        showScreen(new SleepTimerFragment(), true);
    }

    @Override
    public final void onAudioSessionChanged(int value) {
        MediaSessionHolder messenger = serviceMessenger;
        // The value goes to the service as message 20 under the key "a". MediaSessionHolder.send
        // takes this activity as its context.
        Message message = Message.obtain(null, 20);
        message.getData().putInt("a", value);
        messenger.send(this, message);
    }

    @Override
    public final void onEqualizerSwitched(boolean enabled, int[] bands) {
        // Both the enabled flag and the band gains go out in a single message 19, so the service
        // receives them together. The array is put into the bundle as given.
        Message message = Message.obtain(null, 19);
        message.getData().putBoolean("isEnabled", enabled);
        message.getData().putIntArray("bandGain", bands);
        serviceMessenger.send(this, message);
    }

    public final void navigateBack() {
        // Returns to the stored screen only when its type differs from the current one. For
        // example, after Favorites → Settings with history, back from Settings reuses the
        // Favorites instance through showScreen(previous, false). Any other case opens a new hub.
        if (previousFragment != null && ((ScreenEntry) currentFragment).getScreen() != ((ScreenEntry) previousFragment).getScreen()) {
            int ordinal = ((ScreenEntry) previousFragment).getScreen().ordinal();
            // These two screens are opened anew instead of reusing the old instance
            if (ordinal != 16) {
                if (ordinal != 24) {
                    showScreen((ScreenEntry) previousFragment, false);
                } else {
                    openEqualizerScreen();
                }
            } else {
                openEqualizer();
            }
            // Cleared after use, so a second back from the restored screen finds no history and
            // goes to the hub.
            previousFragment = null;
        } else {
            openHub(false);
        }
    }

    public final void openTrackHistory() {
        // TitlesCollectionFragment starts with a null list state. It is also what restore case 26,
        // the TCo start screen and the nav_titles item (ordinal 26) lead to.
        TitlesCollectionFragment fragment = new TitlesCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("listState", null);
        fragment.A0(bundle);
        showScreen(fragment, true);
    }

    @Override
    public final void onRoutesChanged() {}

    public final void openThemeHistory() {
        // Opens TitlesHistoryFragment with a null list state. Restore case 25 and the THi start
        // screen lead here, and ordinal 25 maps to nav_titles_history.
        TitlesHistoryFragment fragment = new TitlesHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("listState", null);
        fragment.A0(bundle);
        showScreen(fragment, true);
    }

    @Override
    public final void onRefresh() {
        // onRefresh, onOutputsChanged and onNetworkChanged all just ask the service holder to
        // refresh its state.
        serviceMessenger.refreshState(this);
    }

    public final void editStation(Station2 station, ArrayList userStationPaths, ArrayList favoritePaths) {
        UserStationEditFragment fragment = new UserStationEditFragment();
        Bundle bundle = new Bundle();
        // A null station is stored as id 0, and the fragment gets the path lists as given. Restore
        // case 22 passes null lists.
        bundle.putInt("userStationId", station == null ? 0 : station.stationId);
        bundle.putStringArrayList("pathListInUserStations", userStationPaths);
        bundle.putStringArrayList("pathListInFavorites", favoritePaths);
        fragment.A0(bundle);
        showScreen(fragment, true);
    }

    public final void openUserStations() {
        // Builds a fresh, empty list titled with title_user_stations, with a path list of capacity
        // 5 and an empty positions stack. Only the fragment type goes into the bundle.
        ItemListFragment fragment = new ItemListFragment();
        fragment.fragmentType = Screen.UserStations;
        fragment.items = new StreamList(getString(R.string.title_user_stations));
        fragment.path = new ArrayList<>(5);
        fragment.positions = new Stack<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragmentType", fragment.fragmentType);
        fragment.A0(bundle);
        showScreen(fragment, true);
    }

    @Override
    public final void onOutputsChanged() {
        serviceMessenger.refreshState(this);
    }

    public final void refreshPlaybackUi() {
        e_2 mediaController = this.castSession;
        int visible = 0;
        int playbackState;
        // No castSession gives 0 (STATE_NONE). A session without a PlaybackStateCompat gives 7
        // (STATE_ERROR). Otherwise the state from the compat object is used.
        if (mediaController == null) {
            playbackState = 0;
        } else {
            PlaybackStateCompat compat = mediaController.e();
            if (compat == null) {
                playbackState = 7;
            } else {
                playbackState = compat.n;
            }
        }
        // While casting, the local state is ignored and the text is the station's trimmed
        // description, shown only when currentSource isn't 0.
        boolean casting = StationPlayer.isCasting();
        // Style 1 is Typeface.BOLD, used for station descriptions. Status messages switch to 3,
        // BOLD_ITALIC.
        int typefaceStyle = 1;
        String text;
        int showIndicator;
        if (!casting) {
            // The states map as follows: 2 (PAUSED) shows the paused text and the paused
            // indicator; 3 (PLAYING) shows the description when currentSource isn't 0; 6, 7 and 8
            // show buffering, error and connecting; anything else shows empty text. For example,
            // state 3 with currentSource 0 leaves text null, so the metadata box below is hidden.
            if (playbackState != 2) {
                if (playbackState == 3) {
                    StationPlayer.loadPreferences(this);
                    Station2 station = StationPlayer.currentStation;
                    if (station != null) {
                        StationPlayer.loadPreferences(this);
                        if (StationPlayer.currentSource != 0) {
                            text = station.getDescriptionText().trim();
                        } else {
                            text = null;
                        }
                    } else {
                        text = null;
                    }
                    showIndicator = 0;
                } else {
                    if (playbackState != 6) {
                        if (playbackState != 7) {
                            if (playbackState != 8) {
                                text = "";
                            } else {
                                text = getString(R.string.status_connecting);
                            }
                        } else {
                            text = getString(R.string.status_error);
                        }
                    } else {
                        text = getString(R.string.status_buffering);
                    }
                    showIndicator = 0;
                    typefaceStyle = 3;
                }
            } else {
                text = getString(R.string.status_paused);
                showIndicator = 1;
                typefaceStyle = 3;
            }
        } else {
            StationPlayer.loadPreferences(this);
            Station2 station = StationPlayer.currentStation;
            if (station != null) {
                StationPlayer.loadPreferences(this);
                if (StationPlayer.currentSource != 0) {
                    text = station.getDescriptionText().trim();
                } else {
                    text = null;
                }
            } else {
                text = null;
            }
            showIndicator = 0;
        }
        // Null or empty text hides both the box and the text view (8 is View.GONE), so no empty
        // box is drawn.
        boolean empty = StringUtils.isEmpty(text);
        findViewById(R.id.player_metadata_box).setVisibility(empty ? 8 : 0);
        TextView view = (TextView) findViewById(R.id.player_metadata);
        view.setText(text);
        view.setTypeface(null, typefaceStyle);
        view.setVisibility(empty ? 8 : 0);
        // visible is 0 (View.VISIBLE). The paused indicator appears only for state 2 while not
        // casting.
        findViewById(R.id.player_paused_indicator).setVisibility(showIndicator == 0 ? 8 : visible);
    }

    public final void removeVolumeBar() {
        // Hides the bar and undoes both registrations made by updateVolumeBar. The null checks
        // make a repeat call harmless; both updateVolumeBar (before re-registering) and onDestroy
        // call it.
        findViewById(R.id.player_bar).findViewById(R.id.player_volume_bar).setVisibility(8);
        if (volumeObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        }
        volumeObserver = null;
        VolumeReceiver receiver = this.volumeReceiver;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        this.volumeReceiver = null;
    }

    public final void updateVolumeBar() {
        // Clearing first means the observer and receiver are never registered twice, even when the
        // preference is switched repeatedly.
        removeVolumeBar();
        String mode = Prefs.settings(this).prefs.getString("pref_key_volume_bar", "NowPlaying");
        // The default "NowPlaying", and any value other than the two listed, leave the bar hidden
        // here and without listeners.
        if (!"Everywhere".equals(mode) && !"EverywhereExceptNowPlaying".equals(mode)) {
            return;
        }
        View view = (ViewGroup) findViewById(R.id.player_bar).findViewById(R.id.player_volume_bar);
        view.setVisibility(0);
        SeekBar bar = (SeekBar) view.findViewById(R.id.player_volume_seek);
        bar.setMax(StationPlayer.getMaxVolume(this));
        bar.setProgress(StationPlayer.getVolume(this));
        bar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
        // The observer covers the whole Settings.System tree (notifyForDescendants true), and a
        // VolumeReceiver is registered as well. removeVolumeBar later unregisters both.
        volumeObserver = new SettingsObserver(this, new Handler(), 0);
        getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        (volumeReceiver = new VolumeReceiver(this, 0)).register(this);
    }

    public final int getToolbarHeight() {
        float offset = insetTop;
        // The offset dimension in pixels plus insetTop, truncated by the cast. For example, 56.5
        // plus 24 gives 80.
        return (int) (getResources().getDimension(R.dimen.toolbar_extra_offset) + offset);
    }

    public final void showStatusDialog(String message, boolean dismiss, boolean keepDialog) {
        // keepDialog false hides and forgets activeDialog. dismiss true removes the tracked
        // SwipeStopFragment; otherwise the message is shown in one.
        if (!keepDialog) {
            Dialog dialog = activeDialog;
            if (dialog != null) {
                dialog.hide();
                activeDialog = null;
            }
        }
        if (dismiss) {
            androidx.fragment.app.p_2 dialogFragment = nowPlayingFragment;
            if (dialogFragment != null) {
                // D0() is called on the tracked fragment, and the field is cleared so the next
                // status call starts a new one.
                dialogFragment.D0();
                nowPlayingFragment = null;
            }
        } else {
            w_2 existing = nowPlayingFragment;
            if (existing != null) {
                // A SwipeStopFragment that is already tracked gets the new title directly.
                // showFragment below skips adding another one while a fragment of that class is
                // still listed, so in that case only this update takes effect.
                SwipeStopFragment.title = message;
                View view = existing.T;
                if (view != null) {
                    ((TextView) view.findViewById(R.id.title_edit)).setText(message);
                }
            }
            SwipeStopFragment fragment = new SwipeStopFragment();
            // The message is stored in the static SwipeStopFragment.title before the fragment is
            // added. The direct text update runs only if T is already non-null.
            SwipeStopFragment.title = message;
            View view = fragment.T;
            if (view != null) {
                ((TextView) view.findViewById(R.id.title_edit)).setText(message);
            }
            showFragment(fragment);
        }
    }

    public final boolean handleFeatureIntent(Intent intent) {
        // Looks for an extra whose key equals "feature" ignoring case. Its value is matched
        // case-sensitively, and an unknown value moves on to the next key. Returns true only when
        // a screen was opened, so onCreate can skip its own start-screen choice.
        BaseBundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if ("feature".equalsIgnoreCase(key)) {
                    String feature = extras.get(key).toString();
                    switch (feature) {
                        case "favorites":
                            openFavorites();
                            return true;
                        case "schedules":
                            openScheduleList(null, true);
                            return true;
                        case "alarm":
                            openAlarmList(null, true);
                            return true;
                        case "recordings":
                            showScreen(new RecordingsFragment(), true);
                            return true;
                        case "settings":
                            openSettings();
                            return true;
                        default:
                            continue;
                    }
                }
            }
        }
        return false;
    }

    public final void collapseSearch() {
        SearchView view = this.searchView;
        // Acts only when the search view exists and is expanded. Focus moves to main_drawer so
        // that the collapsed search field does not keep the keyboard focus.
        if (view != null && !view.isIconified()) {
            this.searchView.setIconified(true);
            this.searchView.clearFocus();
            searchMenuItem.collapseActionView();
            findViewById(R.id.main_drawer).requestFocus();
        }
    }

    public final void startBackgroundWork() {
        // getAndSet(true) returns the old value, so only the first call on this instance gets past
        // this check.
        if (!startupDone.getAndSet(true)) {
            ArrayList list = new ArrayList<>();
            s_2 configuration = new s_2(1, "MA", list);
            U0_2 initializer = U0_2.e();
            Object lock;
            lock = initializer.e;
            // The new configuration replaces the old one inside the lock. A RemoteException from
            // passing it on is swallowed, so startup continues.
            synchronized (lock) {
                s_2 previous = initializer.g;
                initializer.g = configuration;
                l0_2 service = initializer.f;
                if (service != null && previous.a != 1) {
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        service.zzu(new j1_2(configuration));
                    } catch (RemoteException e) {
                        zzfxd handler = M1.h_2.a;
                    }
                }
            }
            // TaskRunnable runs on its own new thread, off the main thread.
            new Thread(new TaskRunnable(this, 0)).start();
        }
    }

    @Override
    public final void onActionUnavailable() {
        Toast.makeText(this, R.string.action_unavailable, 1).show();
    }

    public final void updateAds(boolean configurationChanged) {
        ViewGroup group = (ViewGroup) findViewById(R.id.ad_banner);
        // Posting to the banner container defers AdBannerUpdater until that view's message queue
        // runs it, after the current call has returned. The flag tells it whether the call came
        // from a configuration change.
        group.post(new AdBannerUpdater(this, group, configurationChanged));
    }

    @Override
    public final void onStationChanged(Station2 station, int state) {
        View view = findViewById(R.id.player_bar);
        // A null station or a station with id 0 hides the whole player bar (8 is View.GONE).
        if (station != null && station.stationId != 0) {
            ImageView playButton = (ImageView) view.findViewById(R.id.play_button);
            // Source 0 shows the play icon and description; any other source shows the pause icon
            // with the stop description.
            playButton.setContentDescription(getString(state == 0 ? R.string.action_play : R.string.action_stop));
            playButton.setImageResource(state == 0 ? R.drawable.ic_media_play : R.drawable.ic_action_pause);
            ((ImageView) view.findViewById(R.id.station_info_image)).setImageBitmap(station.getCachedBitmap(this));
            ((TextView) view.findViewById(R.id.player_station_name)).setText(station.name);
            view.setVisibility(0);
            refreshPlaybackUi();
            // A negative counter means it has not been loaded yet. It is read once from "sLTSm",
            // with a default of 1.
            if (Station2.selectionCounter < 0L) {
                Station2.selectionCounter = Prefs.state(this).prefs.getLong("sLTSm", 1L);
            }
            // Stamp the station with a new, increasing selection counter
            if (Station2.selectionCounter != station.getLastTimestamp().longValue()) {
                // For example, with counter 41 and a station timestamp of 12, both become 42 and
                // are saved as sLTSm and sLTS_<id>. Selecting the same station again right away
                // finds 42 equal to 42 and writes nothing.
                station.lastTimestamp = Station2.selectionCounter += 1L;
                SharedPreferences.Editor editor = Prefs.state(this).prefs.edit();
                editor.putLong("sLTSm", Station2.selectionCounter);
                editor.putLong("sLTS_" + station.stationId, station.lastTimestamp);
                editor.apply();
            }
        } else {
            view.setVisibility(8);
        }
    }

    public final void togglePlayback() {
        StationPlayer.loadPreferences(this);
        Station2 station = StationPlayer.currentStation;
        // Does nothing without a current station, or within 250 ms of the last accepted action.
        // Math.abs keeps the comparison working even if the stored time is larger than the current
        // one.
        if (station != null && Math.abs(SystemClock.elapsedRealtime() - lastActionTime) >= 250L) {
            StationPlayer.loadPreferences(this);
            int state;
            // Inverts the source: 0 starts playback (state 1), anything else stops (state 0). The
            // toggle flag (state ^ 1) != 0 is true only when stopping. Source 141 marks this
            // caller.
            if (StationPlayer.currentSource == 0) {
                state = 1;
            } else {
                state = 0;
            }
            startPlayback(station, null, state, true, true, (state ^ 1) != 0, false, 141);
            lastActionTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public final void onCastDisconnected() {
        // The options menu is rebuilt so the cast button reflects the lost session, and the
        // service connection is renewed.
        invalidateOptionsMenu();
        serviceMessenger.connect(this);
        StationPlayer.loadPreferences(this);
        Station2 station = StationPlayer.currentStation;
        // With pref_key_resume_local_playback on (the default), the current source is replayed
        // locally and the service is notified. With it off, state is 0 but notifyService is false,
        // so the service is not sent a stop.
        boolean resume = Prefs.settings(this).prefs.getBoolean("pref_key_resume_local_playback", true);
        int state;
        if (resume) {
            StationPlayer.loadPreferences(this);
            state = StationPlayer.currentSource;
        } else {
            state = 0;
        }
        startPlayback(station, null, state, resume, false, false, false, 131);
        // 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys go back to local media
        // volume.
        setVolumeControlStream(3);
        onVolumeChanged();
    }

    public final void playStation(Station2 station, ArrayList list, int source) {
        // Shares the 250 ms debounce with togglePlayback through lastActionTime. A call within the
        // window is dropped before the timestamp is updated.
        if (Math.abs(SystemClock.elapsedRealtime() - lastActionTime) < 250L) {
            return;
        }
        lastActionTime = SystemClock.elapsedRealtime();
        // Always requests playback (state 1) with notify and persist on. source is the caller's
        // tag.
        startPlayback(station, list, 1, true, true, false, false, source);
    }

    @Override
    public final Context createConfigurationContext(Configuration configuration) {
        Context context = super.createConfigurationContext(configuration);
        attachBaseContext(context);
        return context;
    }

    @Override
    public final void d(i1.g result, List purchases) {
        // Purchase updates from the billing client are handed to Billing.handlePurchases together
        // with the client.
        Billing.handlePurchases(this, controller, result, purchases);
    }

    public final void startPlayback(Station2 station, ArrayList list, int state, boolean notifyService, boolean persist,
            boolean toggle, boolean restart, int source) {
        // StationPlayer always gets the request. The service is told only when notifyService is
        // set: a stop for state 0, or the station for a real station (id not 0) while not casting.
        // The source codes seen here are 101 auto play, 102 intent station, 103 view link, 111 and
        // 112 voice search, 131 cast end, 141 toggle and 151 resume.
        StationPlayer.playStation(this, station, list, state, persist, toggle);
        if (notifyService) {
            if (state == 0) {
                serviceMessenger.stop(this);
            } else if (station != null && station.stationId != 0 && !StationPlayer.isCasting()) {
                MediaSessionHolder.notifyStation(source, this, station, restart);
            }
        }
    }

    public void decreaseVolume(View view) {
        ((SeekBar) ((ViewGroup) view.getParent()).findViewById(R.id.player_volume_seek)).setProgress(StationPlayer.decreaseVolume(this));
    }

    public final void updateKeepScreenOn() {
        // Always starts from a clean state by unregistering any PowerReceiver left from an earlier
        // call. 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.
        PowerReceiver receiver = PowerReceiver.instance;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        PowerReceiver.instance = null;
        String mode = Prefs.settings(this).prefs.getString("pref_key_keep_screen_awake", "Never");
        // "Always" sets the flag, while "Never" and any other value clear it. Only "Charging"
        // registers for power connect and disconnect broadcasts.
        if (!mode.equals("Charging")) {
            if (!mode.equals("Always")) {
                getWindow().clearFlags(128);
            } else {
                getWindow().addFlags(128);
            }
        } else {
            PowerReceiver previous = PowerReceiver.instance;
            if (previous != null) {
                unregisterReceiver(previous);
            }
            PowerReceiver.instance = null;
            PowerReceiver powerReceiver = new PowerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
            filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
            registerReceiver(powerReceiver, filter);
            PowerReceiver.instance = powerReceiver;
            // Registering a null receiver for ACTION_BATTERY_CHANGED returns the last sticky
            // battery intent. A "plugged" value above 0 means a charger is attached now, so the
            // flag matches the current state before any broadcast arrives.
            Intent batteryStatus = registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            if (batteryStatus != null && batteryStatus.getIntExtra("plugged", 0) > 0) {
                getWindow().addFlags(128);
            } else {
                getWindow().clearFlags(128);
            }
        }
    }

    @Override
    public final void onChanged(boolean premium) {
        // A change in premium state refreshes the ad banner and the drawer item that only
        // non-premium users see.
        updateAds(false);
        updateNavMenuVisibility();
    }

    public final void saveLastScreen(ScreenEntry screen) {
        // Saves only when the start screen preference is "RLa", and never for Search. onCreate
        // later reads lastScreen through Screen.valueOf and parses lastScreenExtra according to
        // the screen type, so getKey must produce that format.
        if (Prefs.settings(this).prefs.getString("pref_key_start_screen", "").equals("RLa") && screen.getScreen() != Screen.Search) {
            String extra = screen.getKey();
            Prefs.state(this).prefs.edit().putString("lastScreen", screen.getScreen().toString()).putString("lastScreenExtra", extra).apply();
        }
    }

    @Override
    public final void onStationListChanged() {
        MediaSessionHolder messenger = serviceMessenger;
        // Tells the service, under the key "p", whether StationPlayer has a previous station.
        Message message = Message.obtain(null, 23);
        message.getData().putBoolean("p", StationPlayer.hasPreviousStation(this));
        messenger.send(this, message);
    }

    public final void updateNavSelection(Screen type) {
        // Maps Screen ordinals to drawer item ids. This depends on the enum's declaration
        // order, so reordering Screen changes which item lights up.
        int ordinal = type.ordinal();
        int itemId;
        if (ordinal != 0) {
            if (ordinal != 14) {
                if (ordinal != 19) {
                    if (ordinal != 21) {
                        if (ordinal != 3) {
                            if (ordinal != 4) {
                                if (ordinal != 16) {
                                    if (ordinal != 17) {
                                        switch (ordinal) {
                                            case 6:
                                                itemId = R.id.nav_countries;
                                                break;
                                            case 7:
                                                itemId = R.id.nav_categories;
                                                break;
                                            case 8:
                                                itemId = R.id.nav_networks;
                                                break;
                                            case 9:
                                                itemId = R.id.nav_popular;
                                                break;
                                            default:
                                                switch (ordinal) {
                                                    case 23:
                                                        itemId = R.id.nav_recordings;
                                                        break;
                                                    case 24:
                                                        itemId = R.id.nav_equalizer;
                                                        break;
                                                    case 25:
                                                        itemId = R.id.nav_titles_history;
                                                        break;
                                                    case 26:
                                                        itemId = R.id.nav_titles;
                                                        break;
                                                    default:
                                                        itemId = -1;
                                                        break;
                                                }
                                                break;
                                        }
                                    } else {
                                        itemId = R.id.nav_alarms;
                                    }
                                } else {
                                    itemId = R.id.nav_sleep_timer;
                                }
                            } else {
                                itemId = R.id.nav_troubleshooting;
                            }
                        } else {
                            itemId = R.id.nav_settings;
                        }
                    } else {
                        itemId = R.id.nav_user_stations;
                    }
                } else {
                    itemId = R.id.nav_schedules;
                }
            } else {
                itemId = R.id.nav_favorites;
            }
        } else {
            itemId = R.id.nav_hub;
        }
        // The menu is touched only when the id changes. -1 unchecks the old item and checks
        // nothing; ordinals 1 and 2, for example, fall to -1. Favorites (14) checks nav_favorites.
        if (checkedNavItemId != itemId) {
            Menu menu = ((NavigationView) findViewById(R.id.nav_view)).getMenu();
            int previousId = checkedNavItemId;
            if (previousId != -1) {
                menu.findItem(previousId).setChecked(false);
            }
            if (itemId != -1) {
                menu.findItem(itemId).setChecked(true);
            }
            checkedNavItemId = itemId;
        }
    }

    @Override
    public final void onCatalogUpdated() {}

    public final void updateNavMenuVisibility() {
        try {
            ((NavigationView) findViewById(2131297147)).getMenu().findItem(2131296335).setVisible(!Billing.isPremium(this));
        } catch (Exception e) {}
    }

    @Override
    public final void onSyncFinished() {}

    public final boolean maybeShowReviewPrompt() {
        try {
            if (reviewPromptState == -1) {
                return false;
            }
            // The count of remaining prompts defaults to 1, so a fresh install can be asked once;
            // at 0 or below no prompt is shown.
            int remainingShows = Prefs.state(this).prefs.getInt("reviewAppRemainingShows", 1);
            if (remainingShows <= 0) {
                return false;
            }
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + getPackageName()));
            // Resolving the store intent happens once per instance; afterwards the state field
            // holds the answer.
            if (reviewPromptState == 0) {
                if (intent.resolveActivity(getPackageManager()) == null) {
                    reviewPromptState = -1;
                    return false;
                }
                reviewPromptState = 1;
            }
            long firstLaunch = Prefs.state(this).prefs.getLong("reviewAppFirstLaunch", 0L);
            // Ask only after enough launches and at least a week since first launch
            if (Prefs.state(this).prefs.getInt("reviewAppLaunches", 0) >= 7 && System.currentTimeMillis() - firstLaunch >= 604800000L) {
                Prefs.state(this).prefs.edit().putInt("reviewAppRemainingShows", remainingShows - 1).putInt("reviewAppLaunches", 0).apply();
                // The intent is started through TaskRunner 750 ms later on the main-thread
                // handler, and search is collapsed now. Any exception on the way makes the method
                // return false.
                new Handler().postDelayed(new TaskRunner(this, 0, intent), 750L);
                collapseSearch();
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

    public void increaseVolume(View view) {
        ((SeekBar) ((ViewGroup) view.getParent()).findViewById(R.id.player_volume_seek)).setProgress(StationPlayer.increaseVolume(this));
    }

    @Override
    public final void onRecordingChanged() {
        // While recording, the indicator pulses between full and half opacity every second.
        // REVERSE mode (2) with INFINITE repeats (-1) keeps it going until clearAnimation.
        boolean recording = StationPlayer.isRecording();
        View view = findViewById(R.id.player_bar).findViewById(R.id.notification_recording);
        if (recording) {
            Animation animation = new AlphaAnimation(1.0F, 0.5F);
            animation.setRepeatMode(2);
            animation.setRepeatCount(-1);
            animation.setDuration(1000L);
            view.setAnimation(animation);
        } else {
            view.clearAnimation();
        }
        view.setVisibility(recording ? 0 : 8);
    }

    public final void showBatteryOptimizationDialog() {
        // Hides and forgets any tracked dialog first, so only one stays tracked. Its message is
        // exit_confirm; MainDialogClickListener with 1 handles the yes button. onCreate calls this
        // when a wake-up timer is pending.
        Dialog dialog = activeDialog;
        if (dialog != null) {
            dialog.hide();
            activeDialog = null;
        }
        i1.s_2 builder = new i1.s_2(this);
        builder.b(R.string.exit_confirm);
        ((i.f_2) builder.o).k = false;
        builder.e(R.string.action_yes, new MainDialogClickListener(this, 1));
        (activeDialog = builder.a()).show();
    }

    public final void resumePlayback() {
        // While casting, this only shows a long toast (1 is LENGTH_LONG). Otherwise it replays the
        // current station with restart true and source 151.
        if (StationPlayer.isCasting()) {
            Toast.makeText(this, R.string.casting_cannot_resume, 1).show();
            return;
        }
        StationPlayer.loadPreferences(this);
        startPlayback(StationPlayer.currentStation, null, 1, true, true, false, true, 151);
    }

    @Override
    public final void onStreamModeChanged() {
        // Sends EqualizerSettings' autoMode as message 33 under "sm". onOutputModeChanged sends
        // presetMode as 32 under "om" in the same way.
        int streamMode = EqualizerSettings.getInstance(this).autoMode;
        MediaSessionHolder messenger = serviceMessenger;
        Message message = Message.obtain(null, 33);
        message.getData().putInt("sm", streamMode);
        messenger.send(this, message);
    }

    public final void showFragment(androidx.fragment.app.p_2 dialogFragment) {
        M_2 fragmentManager = J();
        // At most one fragment of a given class is added: a listed fragment of the same class
        // makes this return without adding anything.
        for (w_2 fragment : (List<w_2>) (List) fragmentManager.c.i()) {
            if (fragment.getClass() == dialogFragment.getClass()) {
                return;
            }
        }
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        // The fragment is added with the tag "np" and no container, and the transaction is put on
        // the back stack.
        transaction.f(0, dialogFragment, "np", 1);
        if (!transaction.h) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        transaction.g = true;
        transaction.i = null;
        transaction.e(true, true);
        // NowPlayingFragment is recorded as the last screen for the RLa start mode.
        if (dialogFragment instanceof NowPlayingFragment) {
            saveLastScreen((NowPlayingFragment) dialogFragment);
        } else if (dialogFragment instanceof SwipeStopFragment) {
            // A progress dialog is remembered so that showStatusDialog can later update or dismiss it.
            nowPlayingFragment = (SwipeStopFragment) dialogFragment;
        }
    }

    @Override
    public final i1.a_2 getController() {
        return controller;
    }

    public final void showScreen(ScreenEntry screen, boolean addToHistory) {
        if (screen instanceof androidx.fragment.app.p_2) {
            // A p_2 screen takes the showFragment path and returns at once, so it never becomes
            // currentFragment and never changes the history, title or drawer selection.
            showFragment((androidx.fragment.app.p_2) screen);
            return;
        }
        M_2 fragmentManager = J();
        // Before a screen is replaced, D0() is called on every listed p_2, the same call
        // showStatusDialog uses on its dismiss path.
        for (w_2 fragment : (List<w_2>) (List) fragmentManager.c.i()) {
            if (fragment instanceof androidx.fragment.app.p_2) {
                ((androidx.fragment.app.p_2) fragment).D0();
            }
        }
        Screen type = screen.getScreen();
        // Skipped on the very first screen, and when moving to Search, so the search field stays
        // open for its results.
        if (currentFragment != null && type != Screen.Search) {
            collapseSearch();
        }
        DrawerToggle toggle = this.drawerController;
        Screen hub = Screen.Hub;
        int visible = 0;
        // The drawer indicator shows only on the hub, and the toolbar title comes from the screen.
        toggle.setIndicatorVisible(type == hub);
        E().G(screen.getTitle(this));
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        // Uses framework fade_in and fade_out animators for entering and leaving, and replaces
        // whatever occupies fragment_container.
        transaction.b = android.R.animator.fade_in;
        transaction.c = android.R.animator.fade_out;
        transaction.d = 0;
        transaction.e = 0;
        if (!transaction.h) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        transaction.g = true;
        transaction.i = null;
        transaction.f(R.id.fragment_container, (w_2) screen, null, 2);
        transaction.e(true, true);
        // History is kept for one step and is recorded only for a real change of screen type. For
        // example, Favorites → Favorites keeps the older previousFragment.
        if (addToHistory) {
            w_2 current = currentFragment;
            if (current != null && ((ScreenEntry) current).getScreen() != screen.getScreen()) {
                previousFragment = currentFragment;
            }
        }
        currentFragment = (w_2) screen;
        View playerBar = findViewById(R.id.player_bar);
        StationPlayer.loadPreferences(this);
        Station2 station = StationPlayer.currentStation;
        // The player bar is hidden while no real station (null or id 0) is current.
        playerBar.setVisibility(station == null || station.stationId == 0 ? 8 : visible);
        saveLastScreen(screen);
        updateNavSelection(type);
    }

    @Override
    public final int getSessionType() {
        return sessionType;
    }

    public final void openAlarmDetail(int alarmClockId) {
        // The id goes into the bundle under "alarmClockId". Restore case 18 parses lastScreenExtra
        // as an int for it.
        AlarmClockEditFragment fragment = new AlarmClockEditFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("alarmClockId", alarmClockId);
        fragment.A0(bundle);
        showScreen(fragment, true);
    }

    @Override
    public final void onItemsUpdated(int[] stationIds) {
        // Nothing happens without a current station or when its id is not in the array. An empty
        // array changes nothing.
        StationPlayer.loadPreferences(this);
        Station2 station = StationPlayer.currentStation;
        if (station != null) {
            for (int stationId : stationIds) {
                // On the first match, the cached bitmap replaces the player image and is sent to
                // the service, together with the station, as message 7. Then the method returns.
                if (station.stationId == stationId) {
                    Bitmap bitmap = station.getCachedBitmap(this);
                    ((ImageView) findViewById(R.id.station_info_image)).setImageBitmap(bitmap);
                    MediaSessionHolder messenger = serviceMessenger;
                    Message message = Message.obtain(null, 7);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("station", station);
                    bundle.putParcelable("image", bitmap);
                    message.setData(bundle);
                    messenger.send(this, message);
                    return;
                }
            }
            return;
        }
    }

    public final void openAlarmList(Parcelable listState, boolean addToHistory) {
        // Used by the drawer, the SHOW_ALARMS action, the "alarm" feature extra, restore case 17
        // and the ACl start screen.
        AlarmClocksFragment fragment = new AlarmClocksFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("listState", listState);
        fragment.A0(bundle);
        showScreen(fragment, addToHistory);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        DrawerToggle toggle = this.drawerController;
        // The up indicator is read again from the theme and the drawer icon resynced, because the
        // new configuration may bring other resources.
        toggle.homeIcon = toggle.toolbarHost.getThemeUpIndicator();
        toggle.syncDrawerState();
        DeviceProtectedPreferences settings = Prefs.settings(this);
        // From API 33 the system-chosen app language is compared with pref_key_language, and the
        // preference follows it. For example, saved "default", system English and a new app locale
        // "en" update the preference to "en". But "default" resolves to "en" too, so no recreate
        // happens.
        if (Build.VERSION.SDK_INT >= 33) {
            LocaleManager localeManager = getSystemService(LocaleManager.class);
            LocaleList applicationLocales = localeManager.getApplicationLocales();
            String language;
            if (applicationLocales.isEmpty()) {
                language = "default";
            } else {
                language = org.conscrypt.a_2.k(applicationLocales).getLanguage();
            }
            String savedLanguage = settings.prefs.getString("pref_key_language", "default");
            if (!Objects.equals(language, savedLanguage)) {
                settings.prefs.edit().putString("pref_key_language", language).apply();
                if (language.equals("default")) {
                    language = org.conscrypt.a_2.k(localeManager.getSystemLocales()).getLanguage();
                } else if (savedLanguage.equals("default")) {
                    savedLanguage = org.conscrypt.a_2.k(localeManager.getSystemLocales()).getLanguage();
                }
                if (!Objects.equals(language, savedLanguage)) {
                    StationRepository.getInstance(this).language = language;
                    // autoPlay false tells the recreated onCreate not to start playback and not to
                    // count a launch.
                    getIntent().putExtra("autoPlay", false);
                    recreate();
                }
            }
        }
        // With the Adaptive theme, a change of night-mode bits against the value captured in
        // onCreate needs a recreate so that the Dark or White theme is chosen again.
        if ("Adaptive".equals(settings.prefs.getString("pref_key_theme", "Adaptive")) && (configuration.uiMode & 0x30) != uiModeMask) {
            getIntent().putExtra("autoPlay", false);
            recreate();
        }
        // Runs even when a recreate has been requested above. The true argument marks this banner
        // update as coming from a configuration change.
        updateAds(true);
        Prefs.applySystemBars(this, getWindow(), configuration);
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int sdk = Build.VERSION.SDK_INT;
        // Device-protected storage exists from API 24. The usingDeviceProtectedStorage flag is
        // written only after all four PlatformCompat moves, so a start that is interrupted runs
        // the moves again next time.
        if (sdk >= 24) {
            Context context = createDeviceProtectedStorageContext();
            // One-time move of the app data into device protected storage
            if (!context.getSharedPreferences("V-Radio", 0).getBoolean("usingDeviceProtectedStorage", false)) {
                PlatformCompat.moveAppPrefs(context, this);
                PlatformCompat.moveDataUsagePrefs(context, this);
                PlatformCompat.moveMiscPrefs(context, this);
                PlatformCompat.moveSharedPrefs(context, this, PreferenceManager.getDefaultSharedPreferencesName(this));
                context.getSharedPreferences("V-Radio", 0).edit().putBoolean("usingDeviceProtectedStorage", true)
                        .apply();
            }
        }
        DeviceProtectedPreferences settings = Prefs.settings(this);
        SharedPreferences preferences = settings.prefs;
        // Converts the old boolean pref_key_upnp into pref_key_upnp_mode (true gives 1, false
        // gives 0) and removes the old key in the same edit, so the conversion runs at most once.
        if (preferences.contains("pref_key_upnp")) {
            int upnpMode = preferences.getBoolean("pref_key_upnp", false) ? 1 : 0;
            preferences.edit().remove("pref_key_upnp").putInt("pref_key_upnp_mode", upnpMode).apply();
        }
        // On API 33 and up, the per-app language chosen in system settings ("default" when none is
        // set) is copied into pref_key_language. The preference listener is registered further
        // down, so this write does not reach onSharedPreferenceChanged.
        if (sdk >= 33) {
            LocaleList applicationLocales = getSystemService(LocaleManager.class).getApplicationLocales();
            String language;
            if (applicationLocales.isEmpty()) {
                language = "default";
            } else {
                language = org.conscrypt.a_2.k(applicationLocales).getLanguage();
            }
            if (!settings.prefs.getString("pref_key_language", "default").equals(language)) {
                settings.prefs.edit().putString("pref_key_language", language).apply();
            }
        }
        DeviceProtectedPreferences state = Prefs.state(this);
        // 0 means the first launch has not been recorded, so the time is stored only on the first
        // run. maybeShowReviewPrompt measures its week from it.
        if (state.prefs.getLong("reviewAppFirstLaunch", 0L) == 0L) {
            state.prefs.edit().putLong("reviewAppFirstLaunch", System.currentTimeMillis()).apply();
        }
        // Connect to the Play Store install referrer service once
        referrerCheck: {
            // referrerClient.n is set to 0 just above, so the bind path in the final else runs.
            // Each early exit passes a code to h(): 2 when no service resolves, its package
            // differs, or the store package is missing or below the versionCode threshold; 4 on
            // SecurityException; 1 when bindService returns false.
            if (!state.prefs.getBoolean("checkedUtm", false)) {
                K1.i_2 referrerClient = new K1.i_2();
                referrerClient.n = 0;
                referrerClient.q = getApplicationContext();
                e_2 referrerListener = new e_2(this, 2, referrerClient);
                int clientState = referrerClient.n;
                if (clientState == 2 && referrerClient.o != null && referrerClient.p != null) {
                    referrerListener.h(0);
                } else if (clientState == 1) {
                    referrerListener.h(3);
                } else if (clientState == 3) {
                    referrerListener.h(3);
                } else {
                    Intent bindIntent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
                    bindIntent.setComponent(new ComponentName("com.android.vending",
                            "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
                    Context clientContext = (Context) referrerClient.q;
                    List<ResolveInfo> services = clientContext.getPackageManager().queryIntentServices(bindIntent, 0);
                    ServiceInfo serviceInfo;
                    if (services != null && !services.isEmpty() && (serviceInfo = services.get(0).serviceInfo) != null) {
                        String packageName = serviceInfo.packageName;
                        String name = serviceInfo.name;
                        serviceCheck: {
                            if ("com.android.vending".equals(packageName) && name != null) {
                                PackageManager packageManager = clientContext.getPackageManager();
                                try {
                                    if (packageManager.getPackageInfo("com.android.vending", 128).versionCode < 80837300) {
                                        break serviceCheck;
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    break serviceCheck;
                                }
                                Intent serviceIntent = new Intent(bindIntent);
                                j1.a_2 connection = new j1.a_2(referrerClient, 0, referrerListener);
                                referrerClient.p = connection;
                                try {
                                    // 1 is Context.BIND_AUTO_CREATE. A successful bind leaves the
                                    // result to the connection object instead of calling h() here.
                                    if (clientContext.bindService(serviceIntent, connection, 1)) {
                                        break referrerCheck;
                                    }
                                } catch (SecurityException e) {
                                    referrerClient.n = 0;
                                    referrerListener.h(4);
                                    break referrerCheck;
                                }
                                referrerClient.n = 0;
                                referrerListener.h(1);
                                break referrerCheck;
                            }
                        }
                        referrerClient.n = 0;
                        referrerListener.h(2);
                    } else {
                        referrerClient.n = 0;
                        referrerListener.h(2);
                    }
                }
            }
        }
        // Each of these nine adds has a matching remove at the top of onDestroy. A registry added
        // here without that remove keeps the destroyed activity reachable from static state.
        CastEvents.listeners.add(this);
        AdTimer.activities.add(this);
        Billing.addListener(this);
        StationPlayer.stationListListeners.add(this);
        StationPlayer.playbackListeners.add(this);
        DownloadManager.addListener(this);
        StationRepository.addListener(this);
        PowerReceiver.listeners.add(this);
        EqualizerSettings.listeners.add(this);
        // Reset here as well, so that the first onResume after every creation refreshes its data.
        lastRefreshTime = Long.MIN_VALUE;
        Intent intent = getIntent();
        String action;
        if (intent.getAction() == null) {
            action = "";
        } else {
            action = intent.getAction();
        }
        // When the activity is restored from saved state, the voice-search and recordings-path
        // actions count as empty. This stops a recreated activity from repeating a search or
        // reopening the folder picker.
        String startAction = savedInstanceState != null && ("android.media.action.MEDIA_PLAY_FROM_SEARCH".equals(action)
                || "com.solnera.vradio.SELECT_RECORDINGS_PATH".equals(action)) ? "" : action;
        // uiMode & 0x30 is the night-mode mask. Keeping it lets onConfigurationChanged spot a
        // switch between light and dark.
        uiModeMask = getResources().getConfiguration().uiMode & 0x30;
        String theme = Prefs.settings(this).prefs.getString("pref_key_theme", "Adaptive");
        // 32 is UI_MODE_NIGHT_YES, which picks Dark; anything else picks White. The theme
        // preference handler repeats this exact resolution, so the two must stay in agreement.
        if ("Adaptive".equals(theme)) {
            if ((getResources().getConfiguration().uiMode & 0x30) == 32) {
                theme = "Dark";
            } else {
                theme = "White";
            }
        }
        currentTheme = theme;
        int themeResId = ThemeHelper.getThemeResId(this);
        // The theme is set before super.onCreate and setContentView, so the window and the
        // inflated layout use it.
        setTheme(themeResId);
        super.onCreate(savedInstanceState);
        // Only a normal start counts as a launch, since recreates put autoPlay false first. The
        // modulo wraps the counter, so 999999 + 1 becomes 0.
        if (intent.getBooleanExtra("autoPlay", true)) {
            int launches = (state.prefs.getInt("reviewAppLaunches", 0) + 1) % 1000000;
            state.prefs.edit().putInt("reviewAppLaunches", launches).apply();
        }
        // 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.activity_main);
        g3.e_2 consentParams = new g3.e_2(25);
        a0_2 consentInformation = (a0_2) ((T_2) C2.b_2.b(this).t).zza_3();
        MultiActionHandler consentListener = new MultiActionHandler(this, 1, consentInformation);
        ConsentErrorListener errorListener = new ConsentErrorListener(0);
        // The request is handed to an executor. If a() already returns true here,
        // startBackgroundWork starts now instead of waiting, and its AtomicBoolean makes a later
        // call on this instance do nothing.
        synchronized (consentInformation.d) {
            consentInformation.f = true;
        }
        consentInformation.h = consentParams;
        C2.b_2 consentHub = consentInformation.b;
        b0_2 consentTask = new b0_2(consentHub, this, consentParams, consentListener, errorListener);
        ((C2.E_2) consentHub.p).execute(consentTask);
        if (consentInformation.a()) {
            startBackgroundWork();
        }
        int lightBars;
        // Light system bars are used only with R.style.AppTheme; other themes get dark-content
        // bars.
        if (themeResId == R.style.AppTheme) {
            lightBars = 1;
        } else {
            lightBars = 0;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        C().setSupportActionBar(toolbar);
        View root = findViewById(R.id.main_root);
        Window window = getWindow();
        Prefs.applySystemBars(window.getContext(), window, window.getContext().getResources().getConfiguration());
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 30 and up, 24 combines APPEARANCE_LIGHT_STATUS_BARS (8) and
        // APPEARANCE_LIGHT_NAVIGATION_BARS (16). Below 30, 1792 is LAYOUT_STABLE |
        // LAYOUT_HIDE_NAVIGATION | LAYOUT_FULLSCREEN; 9984 adds LIGHT_STATUS_BAR on 23 and up, and
        // 0x10 adds LIGHT_NAVIGATION_BAR on 26 and up. For example, a light theme on API 27 gives
        // 10000.
        if (sdkInt >= 30) {
            if (sdkInt < 35) {
                InsetsCompat.disableFitSystemWindows(window);
            }
            InsetsCompat.setSystemBarsAppearance(window.getInsetsController(), lightBars != 0 ? 24 : 0);
        } else {
            int visibility = 1792;
            if (lightBars != 0) {
                if (sdkInt >= 23) {
                    visibility = 9984;
                }
                if (sdkInt >= 26) {
                    visibility |= 0x10;
                }
            }
            window.getDecorView().setSystemUiVisibility(visibility);
        }
        // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which lets the window paint
        // behind the system bars.
        window.addFlags(Integer.MIN_VALUE);
        // DisplayApi sets the cutout mode on the window attributes: setCutoutAlways on API 30 and
        // up, setCutoutShortEdges on 28 and 29. Older releases are left unchanged.
        if (sdkInt >= 30) {
            DisplayApi.setCutoutAlways(window.getAttributes());
        } else if (sdkInt >= 28) {
            DisplayApi.setCutoutShortEdges(window.getAttributes());
        }
        root.setOnApplyWindowInsetsListener(new InsetsApplier(this, 0));
        // The matching unregister is in onDestroy. Preference writes earlier in onCreate are not
        // delivered here.
        settings.prefs.registerOnSharedPreferenceChangeListener(this);
        (controller = Billing.createClient(this, this)).g(stateCallback);
        android.support.v4.media.a_2 actionBar = E();
        if (actionBar != null) {
            actionBar.C(true);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.main_drawer);
        // The toggle is registered with the drawer and its state synced. Its indicator starts
        // hidden until showScreen shows it for the hub.
        drawer.a(drawerController = new DrawerToggle(this, this, drawer));
        drawerController.syncDrawerState();
        drawerController.setIndicatorVisible(false);
        // Widen the drawer's swipe-in edge
        try {
            // mLeftDragger and its mEdgeSize are private, so they are reached by reflection. The
            // original size is captured only once per instance and the edge set to twice that, for
            // example 20 px becomes 40. Any failure, such as a missing field, leaves the default
            // edge.
            Field draggerField = drawer.getClass().getDeclaredField("mLeftDragger");
            draggerField.setAccessible(true);
            Z.d_2 dragger = (Z.d_2) draggerField.get(drawer);
            if (dragger != null) {
                Field edgeSizeField = Z.d_2.class.getDeclaredField("mEdgeSize");
                edgeSizeField.setAccessible(true);
                if (defaultEdgeSize == -1) {
                    defaultEdgeSize = edgeSizeField.getInt(dragger);
                }
                edgeSizeField.setInt(dragger, defaultEdgeSize * 2);
            }
        } catch (Exception e) {}
        // The auto_play preference (default true) is turned off by the SHOW_ALARMS action, the
        // "Settings" screen extra or an autoPlay extra of false. Further down, casting or a
        // pending wake-up timer also clear it, and an empty voice-search query turns it back on.
        boolean autoPlay = settings.prefs.getBoolean("pref_key_auto_play", true);
        if (startAction.equals("android.intent.action.SHOW_ALARMS") || "Settings".equals(intent.getStringExtra("screen"))
                || !intent.getBooleanExtra("autoPlay", true)) {
            autoPlay = false;
        }
        // Intent-supplied stations are looked up only on a fresh start. A restored activity keeps
        // whatever it was already playing.
        if (savedInstanceState == null) {
            if (startAction.equals("android.media.action.MEDIA_PLAY_FROM_SEARCH")) {
                String query = intent.getStringExtra("query");
                if (StringUtils.isEmpty(query)) {
                    autoPlay = true;
                } else {
                    // A station found for the query is passed on through the intentStationId
                    // extra, which is read after the service connects. An id of 0 means no match
                    // and adds nothing.
                    int stationId = StationRepository.getInstance(this).findStation(this, query).stationId;
                    if (stationId != 0) {
                        intent.putExtra("intentStationId", stationId);
                    }
                }
            }
            String dataString = intent.getDataString();
            if (dataString != null) {
                // For example, data ending in "id=-15" stores -15. A bare "id=" gives an empty
                // group, parseInt throws, and the catch leaves the extra unset.
                Matcher matcher = Pattern.compile("id=(-?[0-9]*)").matcher(dataString);
                if (matcher.find()) {
                    try {
                        String id = matcher.group(1);
                        if (id != null) {
                            intent.putExtra("intentStationId", Integer.parseInt(id));
                        }
                    } catch (Exception e) {}
                }
            }
        }
        // Mode 1 on API levels below 30 needs WRITE_EXTERNAL_STORAGE. When the check with that
        // name returns non-zero, the setting is reset to 0.
        if (settings.getRecordingsMode() == 1 && Build.VERSION.SDK_INT < 30 && E.g.a(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            PrefsEditor editor = settings.edit();
            ((SharedPreferences.Editor) editor.editor).putInt("pref_key_save_recordings", 0);
            editor.apply();
        }
        StationPlayer.loadPreferences(this);
        Station2 current = StationPlayer.currentStation;
        StationPlayer.loadPreferences(this);
        // Draws the player bar once for the station StationPlayer already holds, before any screen
        // is shown.
        onStationChanged(current, StationPlayer.currentSource);
        // Priority order: a "feature" extra, then the SHOW_FAVORITES action, then SHOW_ALARMS,
        // then the "Settings" screen extra, and finally the pref_key_start_screen setting.
        if (!handleFeatureIntent(intent)) {
            String screen = intent.getStringExtra("screen");
            if (!startAction.equals("com.solnera.vradio.SHOW_FAVORITES")) {
                if (!startAction.equals("android.intent.action.SHOW_ALARMS")) {
                    if ("Settings".equals(screen)) {
                        openSettings();
                    } else {
                        // Each short code names a fixed screen, except "RLa", which restores the
                        // last saved screen. An empty or unknown value opens the hub.
                        switch (Prefs.settings(this).prefs.getString("pref_key_start_screen", "")) {
                            case "RLa":
                                try {
                                    // Restoring the last screen relies on Screen ordinals and
                                    // on the saved extra's format. A bad or missing extra throws,
                                    // and the catch falls back to the hub.
                                    switch (Screen.valueOf(Prefs.state(this).prefs.getString("lastScreen", "")).ordinal()) {
                                        // Ordinals 1 and 2 both put the hub underneath and then
                                        // open the now-playing fragment on top.
                                        case 1:
                                        case 2:
                                            openHub(false);
                                            openNowPlayingScreen();
                                            break;
                                        case 3:
                                            openSettings();
                                            break;
                                        case 4:
                                            showScreen(new TroubleshootingFragment(), true);
                                            break;
                                        case 5:
                                            openCustomList(null, false);
                                            break;
                                        case 6:
                                            openCountryBrowser(Short.parseShort(Prefs.state(this).prefs.getString("lastScreenExtra", "")), null,
                                                    null, false);
                                            break;
                                        case 7:
                                            openMediaGroups(null, false);
                                            break;
                                        case 8:
                                            openNetworkList(null, false);
                                            break;
                                        case 9:
                                            showScreen(new PopularFragment(), true);
                                            break;
                                        case 10:
                                            {
                                                // The saved extra holds two values separated by a
                                                // comma. For example, "12,345" looks up region 345;
                                                // if that region has a parent above 0, the list
                                                // opens for the region's country and parent.
                                                // Otherwise country 12 opens at region 0.
                                                String[] parts = Prefs.state(this).prefs.getString("lastScreenExtra", "").split(",");
                                                int regionId = Integer.parseInt(parts[1]);
                                                if (regionId > 0) {
                                                    Location region = StationRepository.getInstance(this).getLocation(regionId);
                                                    int parentRegionId = region.parent;
                                                    if (parentRegionId > 0) {
                                                        showScreen(ItemListFragment.newInstance(this, region.country, parentRegionId, null), true);
                                                        break;
                                                    }
                                                }
                                                showScreen(ItemListFragment.newInstance(this, Short.parseShort(parts[0]), 0, null), true);
                                                break;
                                            }
                                        case 11:
                                            {
                                                String genreExtra = Prefs.state(this).prefs.getString("lastScreenExtra", "");
                                                // A "c" prefix means a genre category: "c7" calls
                                                // openGenreBrowser(7), matching the "c" + id that
                                                // openGenreBrowser stores, while "7" calls
                                                // openGenreStations(7).
                                                if (genreExtra.startsWith("c")) {
                                                    openGenreBrowser(Short.parseShort(genreExtra.substring(1)));
                                                    break;
                                                }
                                                openGenreStations(Short.parseShort(genreExtra));
                                                break;
                                            }
                                        case 12:
                                            openNetworkBrowser(Integer.parseInt(Prefs.state(this).prefs.getString("lastScreenExtra", "")), null);
                                            break;
                                        case 13:
                                            showScreen(new RecentlyListenedFragment(), true);
                                            break;
                                        case 14:
                                            openFavorites();
                                            break;
                                        case 16:
                                            openEqualizer();
                                            break;
                                        case 17:
                                            openAlarmList(null, false);
                                            break;
                                        case 18:
                                            openAlarmDetail(Integer.parseInt(Prefs.state(this).prefs.getString("lastScreenExtra", "")));
                                            break;
                                        case 19:
                                            openScheduleList(null, false);
                                            break;
                                        case 20:
                                            openScheduleDetail(Integer.parseInt(Prefs.state(this).prefs.getString("lastScreenExtra", "")));
                                            break;
                                        case 21:
                                            openUserStations();
                                            break;
                                        case 22:
                                            {
                                                Station2 station = StationRepository.getInstance(this)
                                                        .getStation(this,
                                                        Integer.parseInt(Prefs.state(this).prefs.getString("lastScreenExtra", "")));
                                                // A stored station with an id of 0 or above opens
                                                // the editor empty (null). A negative id opens it
                                                // with that station.
                                                editStation(station.stationId >= 0 ? null : station, null, null);
                                                break;
                                            }
                                        case 23:
                                            showScreen(new RecordingsFragment(), true);
                                            break;
                                        case 24:
                                            openEqualizerScreen();
                                            break;
                                        case 25:
                                            openThemeHistory();
                                            break;
                                        case 26:
                                            openTrackHistory();
                                            break;
                                        default:
                                            openHub(false);
                                            break;
                                    }
                                    break;
                                } catch (Exception e) {
                                    openHub(false);
                                    break;
                                }
                            case "Fav":
                                openFavorites();
                                break;
                            case "USt":
                                openUserStations();
                                break;
                            case "ACl":
                                openAlarmList(null, false);
                                break;
                            case "Sch":
                                openScheduleList(null, false);
                                break;
                            case "NPl":
                                openHub(false);
                                openNowPlayingScreen();
                                break;
                            case "RSt":
                                showScreen(new RecentlyListenedFragment(), true);
                                break;
                            case "STi":
                                openEqualizer();
                                break;
                            case "CnL":
                                openCustomList(null, false);
                                break;
                            case "MGe":
                                openMediaGroups(null, false);
                                break;
                            case "Net":
                                openNetworkList(null, false);
                                break;
                            case "PSt":
                                showScreen(new PopularFragment(), true);
                                break;
                            case "Rec":
                                showScreen(new RecordingsFragment(), true);
                                break;
                            case "Equ":
                                openEqualizerScreen();
                                break;
                            case "THi":
                                openThemeHistory();
                                break;
                            case "TCo":
                                openTrackHistory();
                                break;
                            case "Set":
                                openSettings();
                                break;
                            case "Hub":
                            default:
                                openHub(false);
                                break;
                        }
                    }
                } else {
                    openAlarmList(null, true);
                }
            } else {
                openFavorites();
            }
        }
        // The static initialized flag makes this block run once per process until onDestroy resets
        // it. Because of the instance checks, UPnP and VLink are set up only when enabled and not
        // already running.
        if (!StationPlayer.initialized) {
            StationPlayer.initialized = true;
            if (Prefs.settings(this).getUpnpMode() > 0 && UpnpRouteProvider.instance == null) {
                UpnpRouteProvider.init(this);
            }
            if (Prefs.settings(this).prefs.getBoolean("pref_key_vlink", false) && VLinkManager.instance == null) {
                VLinkManager.install(this);
            }
            try {
                // Cast is set up only when this check returns 0. Any exception from the cast
                // libraries is caught, so startup goes on without cast.
                if (k2.e_2.d.c(this, k2.f_2.a) == 0) {
                    e2.h_2 sessionManager = e2.b_2.d(this).b();
                    CastSessionListener listener = StationPlayer.castListener;
                    if (listener != null) {
                        sessionManager.e(listener);
                    }
                    // Any earlier CastSessionListener is removed first, so exactly one stays
                    // registered. An existing session sets castState to 2.
                    sessionManager.a(StationPlayer.castListener = new CastSessionListener(this), e2.g.class);
                    if (sessionManager.c() != null) {
                        StationPlayer.castState = 2;
                    }
                }
            } catch (Exception e) {
                e.getMessage();
                Objects.toString(e.getCause());
            }
        }
        int stream;
        // While casting, the default stream (Integer.MIN_VALUE, USE_DEFAULT_STREAM_TYPE) is used
        // and auto play is cancelled. Otherwise 3 (STREAM_MUSIC).
        if (StationPlayer.isCasting()) {
            stream = Integer.MIN_VALUE;
            autoPlay = false;
        } else {
            stream = 3;
        }
        setVolumeControlStream(stream);
        // A pending wake-up timer replaces auto play with the dialog
        if (PendingIntent.getBroadcast(this, 234,
                new Intent("com.solnera.vradio.wakeUpTimer", null, this, AlarmReceiver.class),
                (Build.VERSION.SDK_INT >= 23 ? 67108864 : 0) | 0x20000000) != null) {
            // With FLAG_NO_CREATE (0x20000000), getBroadcast returns null unless a matching
            // PendingIntent already exists (request 234, the wakeUpTimer action, AlarmReceiver).
            // So reaching here means a timer is pending. FLAG_IMMUTABLE (67108864) is added from
            // API 23 on.
            showBatteryOptimizationDialog();
            autoPlay = false;
        }
        // After connecting, the service gets the current values of the same settings that
        // onSharedPreferenceChanged sends later: mobile data, noisy stop, uninterruptible playback
        // and the three recordings settings. Keys and message codes must stay the same in both
        // places.
        serviceMessenger.connect(this);
        MediaSessionHolder messenger = serviceMessenger;
        Message message = Message.obtain(null, 9);
        message.getData().putBoolean("allowMobileData", Prefs.settings(this).prefs.getBoolean("pref_key_use_mobile_data", true));
        messenger.send(this, message);
        serviceMessenger.sendStopOnNoisy(this);
        MediaSessionHolder playbackMessenger = serviceMessenger;
        Message uninterruptibleMessage = Message.obtain(null, 13);
        uninterruptibleMessage.getData()
                .putBoolean("uninterruptiblePlayback",
                Prefs.settings(this).prefs.getBoolean("pref_key_uninterruptible_playback", false));
        playbackMessenger.send(this, uninterruptibleMessage);
        serviceMessenger.sendRecordingsPath(this, false);
        serviceMessenger.sendRecordingsFilename(this);
        serviceMessenger.sendRecordingsGrouping(this);
        int intentStationId = intent.getIntExtra("intentStationId", 0);
        Station2 intentStation;
        if (intentStationId != 0) {
            intentStation = StationRepository.getInstance(this).getStation(this, intentStationId);
            // getStation may return a station whose id differs from the one asked for; such a
            // mismatch is treated as not found.
            if (intentStationId != intentStation.stationId) {
                intentStation = null;
            }
        } else {
            intentStation = null;
        }
        // An explicit station from the intent takes priority over auto play, which would replay
        // the current station with source 101.
        if (intentStation != null) {
            startPlayback(intentStation, null, 1, true, true, false, false, 102);
        } else if (autoPlay) {
            StationPlayer.loadPreferences(this);
            startPlayback(StationPlayer.currentStation, null, 1, true, true, false, false, 101);
        }
        // Message 1 is sent only while not casting.
        if (!StationPlayer.isCasting()) {
            MediaSessionHolder localMessenger = serviceMessenger;
            localMessenger.send(this, Message.obtain(null, 1));
        }
        serviceMessenger.sendStartupState(this);
        // ActionClickListener2's second argument selects the action for each view. The same class
        // with 0 serves the background-restriction item in onResume.
        findViewById(R.id.notification_sleep_timer).setOnClickListener(new DefaultClickListener(0));
        findViewById(R.id.player_paused_indicator).setOnClickListener(new ActionClickListener2(this, 4));
        findViewById(R.id.player_volume_down).setOnClickListener(new ActionClickListener2(this, 5));
        findViewById(R.id.player_volume_up).setOnClickListener(new ActionClickListener2(this, 1));
        findViewById(R.id.player_toggle).setOnClickListener(new ActionClickListener2(this, 2));
        findViewById(R.id.play_button).setOnClickListener(new ActionClickListener2(this, 3));
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(new MainCallback(this, 0, drawer));
        updateNavMenuVisibility();
        GestureDetectorCompat gestureDetector = new GestureDetectorCompat(this, new MainGestureListener(this));
        // The gesture detector gets the player bar's touch events through TouchListenerAdapter.
        findViewById(R.id.player_bar).setOnTouchListener(new TouchListenerAdapter(gestureDetector, 0));
        // These are the same routines the preference handler calls, run once so the UI matches the
        // stored settings.
        updateKeepScreenOn();
        updateVolumeBar();
        onMuteChanged();
        onRecordingChanged();
        Prefs.applySystemBars(this, getWindow(), getResources().getConfiguration());
        y().a(this, new DataChangeObserver(this, 0));
        // Launches the folder picker at once for a start with this action, unless the start was a
        // restore, which cleared the action.
        if ("com.solnera.vradio.SELECT_RECORDINGS_PATH".equals(startAction)) {
            mediaPickerLauncher.a(null);
        }
        // Guarded by null, so a second registration on the same instance is skipped.
        // EqualizerSettings.getInstance is called first.
        if (jobScheduler == null) {
            EqualizerSettings.getInstance(this);
            (jobScheduler = new RouteSessionController(this)).register();
        }
        AlarmReceiver.rescheduleAll(this);
        // The action and the one-shot extras are cleared so that a recreate, which reuses this
        // Intent, does not replay them. onConfigurationChanged and the preference handler add
        // their own extras after this point.
        intent.setAction("android.intent.action.MAIN");
        intent.removeExtra("screen");
        intent.removeExtra("autoPlay");
        intent.removeExtra("intentStationId");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main_options, menu);
        // A missing search item or action view leaves the search fields null; collapseSearch
        // checks for that.
        MenuItem item = menu.findItem(R.id.action_search);
        searchMenuItem = item;
        if (item != null) {
            SearchView actionView = (SearchView) item.getActionView();
            searchView = actionView;
            if (actionView != null) {
                actionView.setOnQueryTextListener(new SearchQueryListener(this));
            }
        }
        MenuItem castItem = menu.findItem(R.id.action_cast);
        boolean supportItem = castItem instanceof SupportMenuItem;
        e2.b_2 castContext = null;
        MediaRouteActionProvider provider = (MediaRouteActionProvider) (supportItem ? ((SupportMenuItem) castItem).getSupportActionProvider() : null);
        // The cast button's dialogs come from ThemedDialogFactory.
        provider.setDialogFactory(new ThemedDialogFactory());
        LinkedList queue = StationPlayer.recentStations;
        e2.b_2 sharedContext = null;
        try {
            // If the shared cast context can't be obtained, the exception is ignored and only the
            // app's own route selector is applied at the end.
            sharedContext = e2.b_2.c();
        } catch (Exception e) {}
        if (sharedContext != null) {
            Context applicationContext = getApplicationContext();
            ArrayList buttons = e2.a_2.a;
            com.google.android.gms.common.internal.y_2.b("Must be called from the main thread.");
            MenuItem routeItem = menu.findItem(R.id.action_cast);
            if (routeItem == null) {
                Locale locale = Locale.ROOT;
                throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is 2131296317.");
            }
            IllegalArgumentException failure;
            setup: {
                MediaRouteActionProvider routeProvider;
                try {
                    com.google.android.gms.common.internal.y_2.b("Must be called from the main thread.");
                    // An item without a MediaRouteActionProvider leads to the labeled exit and an
                    // IllegalArgumentException that carries the cause.
                    routeProvider = (MediaRouteActionProvider) (routeItem instanceof SupportMenuItem ? ((SupportMenuItem) routeItem).getSupportActionProvider() : null);
                    if (routeProvider == null) {
                        routeProvider = null;
                    }
                    if (routeProvider == null) {
                        throw new IllegalArgumentException("cannot refreshButtonSelector with null mediaRouteActionProvider");
                    }
                    i2.b_2 logger = e2.b_2.l;
                    com.google.android.gms.common.internal.y_2.b("Must be called from the main thread.");
                } catch (IllegalArgumentException e) {
                    failure = e;
                    break setup;
                }
                try {
                    // If the context cannot be loaded, a message is logged and castContext stays
                    // null, so the selector step below is skipped without failing.
                    castContext = e2.b_2.d(applicationContext);
                } catch (RuntimeException e) {
                    try {
                        Object[] args = {e};
                        e2.b_2.l.c("Failed to load module from Google Play services. Cast will not work properly. Might due to outdated Google Play services. Ignoring this failure silently.",
                                args);
                    } catch (IllegalArgumentException logFailure) {
                        failure = logFailure;
                        break setup;
                    }
                }
                try {
                    if (castContext != null) {
                        androidx.mediarouter.media.MediaRouteSelector selector = castContext.a();
                        if (selector != null) {
                            routeProvider.setRouteSelector(selector);
                        }
                    }
                    synchronized (e2.a_2.b) {
                        // The menu item is added to the shared list only through a WeakReference,
                        // so that list does not keep the menu alive.
                        e2.a_2.a.add(new WeakReference(routeItem));
                    }
                } catch (IllegalArgumentException e) {
                    failure = e;
                    break setup;
                }
                q1_2.a(com.google.android.gms.internal.cast.y0_2.CAST_DEFAULT_MEDIA_ROUTER_DIALOG);
                // The context's selector set above is replaced with one built by
                // StationPlayer.getCastRouter from the same provider's control categories.
                provider.setRouteSelector(StationPlayer.getCastRouter(this, provider.getRouteSelector().getControlCategories()));
                return true;
            }
            Locale locale = Locale.ROOT;
            throw new IllegalArgumentException("menu item with ID 2131296317 doesn't have a MediaRouteActionProvider.",
                    failure);
        }
        provider.setRouteSelector(StationPlayer.getCastRouter(this, provider.getRouteSelector().getControlCategories()));
        return true;
    }

    @Override
    public final void onDestroy() {
        // Removes this activity from each static list that onCreate added it to, so static
        // registries stop calling a destroyed activity.
        CastEvents.listeners.remove(this);
        AdTimer.activities.remove(this);
        Billing.removeListener(this);
        StationPlayer.stationListListeners.remove(this);
        StationPlayer.playbackListeners.remove(this);
        DownloadManager.removeListener(this);
        StationRepository.removeListener(this);
        PowerReceiver.listeners.remove(this);
        EqualizerSettings.listeners.remove(this);
        // Clears any charging receiver left by updateKeepScreenOn, and removeVolumeBar drops the
        // volume observer and receiver.
        PowerReceiver receiver = PowerReceiver.instance;
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        PowerReceiver.instance = null;
        removeVolumeBar();
        // While casting, the cast listener stays registered and initialized stays true. Otherwise
        // both are reset so that the next onCreate registers a new listener.
        if (StationPlayer.castListener != null && !StationPlayer.isCasting()) {
            e2.b_2 castContext = null;
            try {
                castContext = e2.b_2.c();
            } catch (Exception e) {}
            if (castContext != null) {
                castContext.b().e(StationPlayer.castListener);
            }
            StationPlayer.castListener = null;
            StationPlayer.initialized = false;
        }
        MediaSessionHolder messenger = serviceMessenger;
        connection.HolderConnection connection = messenger.connection;
        if (connection != null) {
            // The unbindService override below swallows IllegalStateException and
            // IllegalArgumentException, so an unbind after the service is gone does not crash
            // onDestroy.
            unbindService(connection);
        }
        messenger.connection = null;
        i1.a_2 billingClient = this.controller;
        if (billingClient != null) {
            billingClient.b();
        }
        A1.k_2 adView = updateManager;
        if (adView != null) {
            adView.a();
        }
        Prefs.settings(this).prefs.unregisterOnSharedPreferenceChangeListener(this);
        // Removes the route callback that onCreate registered and clears the field.
        RouteSessionController observer = jobScheduler;
        if (observer != null) {
            RouteCallback callback = observer.callback;
            observer.router.removeCallback(callback);
            jobScheduler = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // From API 26, MediaButtonReceiver gets the first chance at key events. Events it does not
        // handle go to the default handling.
        if (Build.VERSION.SDK_INT >= 26 && MediaButtonReceiver.handleKeyEvent(this, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // getIntent() is not replaced, so it keeps the intent the activity was created with. This
        // method reads only its argument.
        super.onNewIntent(intent);
        intent.getAction();
        if (intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "android.intent.action.VIEW":
                    {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            // Uses the same id pattern as onCreate. A match that names no existing
                            // station shows a short toast (0 is LENGTH_SHORT), and a parse failure
                            // is ignored.
                            Matcher matcher = Pattern.compile("id=(-?[0-9]*)").matcher(dataString);
                            if (matcher.find()) {
                                try {
                                    String group = matcher.group(1);
                                    if (group != null) {
                                        int stationId = Integer.parseInt(group);
                                        Station2 station = StationRepository.getInstance(this).getStation(this, stationId);
                                        if (station.stationId == stationId) {
                                            startPlayback(station, null, 1, true, true, false, false, 103);
                                            break;
                                        }
                                        Toast.makeText(this, R.string.station_not_found, 0).show();
                                    }
                                } catch (Exception e) {}
                            }
                        }
                        break;
                    }
                case "com.solnera.vradio.SHOW_FAVORITES":
                    openFavorites();
                    break;
                case "android.media.action.MEDIA_PLAY_FROM_SEARCH":
                    {
                        String query = intent.getStringExtra("query");
                        // An empty query replays the current station with source 111, if there is
                        // one. Otherwise the best match from findStation plays with source 112.
                        if (StringUtils.isEmpty(query)) {
                            StationPlayer.loadPreferences(this);
                            Station2 station = StationPlayer.currentStation;
                            if (station != null) {
                                startPlayback(station, null, 1, true, true, false, false, 111);
                            }
                            break;
                        }
                        startPlayback(StationRepository.getInstance(this).findStation(this, query), null, 1, true, true, false, false, 112);
                        break;
                    }
                case "com.solnera.vradio.SELECT_RECORDINGS_PATH":
                    mediaPickerLauncher.a(null);
                    break;
                case "android.intent.action.SHOW_ALARMS":
                    openAlarmList(null, true);
                    break;
                default:
                    {
                        // Any other action, including MAIN, can still carry a "feature" extra.
                        handleFeatureIntent(intent);
                        break;
                    }
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        DrawerToggle toggle = this.drawerController;
        // With the indicator enabled, home acts on the drawer at Gravity.START (8388611) instead
        // of going back. When indicatorEnabled is false it falls through to onBackPressed below.
        if (item != null && item.getItemId() == android.R.id.home && toggle.indicatorEnabled) {
            DrawerLayout layout = toggle.drawerLayout;
            int lockMode = layout.i(8388611);
            View drawerView = layout.f(8388611);
            if ((drawerView != null ? DrawerLayout.q(drawerView) : false) && lockMode != 2) {
                layout.d();
            } else if (lockMode != 1) {
                View startDrawer = layout.f(8388611);
                if (startDrawer == null) {
                    throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.l(8388611));
                }
                layout.r(startDrawer);
            }
            return true;
        }
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // On screens other than the hub, the home button behaves like back.
            onBackPressed();
            return true;
        }
        if (itemId == R.id.nav_favorites) {
            openFavorites();
            return true;
        }
        if (itemId == R.id.nav_alarms) {
            openAlarmList(null, true);
            return true;
        }
        if (itemId == R.id.nav_sleep_timer) {
            openEqualizer();
            return true;
        }
        if (itemId == R.id.nav_schedules) {
            openScheduleList(null, true);
            return true;
        }
        if (itemId == R.id.nav_settings) {
            openSettings();
            return true;
        }
        if (itemId == R.id.nav_troubleshooting) {
            showScreen(new TroubleshootingFragment(), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        A1.k_2 adView = updateManager;
        if (adView != null) {
            adView.c();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        A1.k_2 adView = updateManager;
        if (adView != null) {
            adView.d();
        }
        // The player_panel warning shows only while StringUtils.isBackgroundRestricted reports
        // true. Its click action is set on API 28 and up.
        boolean hasIssue = StringUtils.isBackgroundRestricted(this);
        View panel = (ViewGroup) findViewById(R.id.player_panel);
        panel.setVisibility(hasIssue ? 0 : 8);
        TroubleshootingItemView itemView = (TroubleshootingItemView) panel.findViewById(R.id.wifi_item);
        itemView.setHasIssue(hasIssue);
        if (Build.VERSION.SDK_INT >= 28) {
            itemView.setOnClickListener(new ActionClickListener2(this, 0));
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Refresh data at most every eight minutes
        if (Math.abs(elapsedRealtime - lastRefreshTime) > 480000L) {
            lastRefreshTime = elapsedRealtime;
            DownloadRequest task = new DownloadRequest(this, 4, null, 3);
            DownloadManager queue = DownloadManager.instance;
            // The request joins a running DownloadManager's queue; when none exists, a thread
            // named "DMT" runs it through TaskRunner.
            if (queue != null) {
                queue.tasks.offerLast(task);
            } else {
                new Thread(new TaskRunner(task, this), "DMT").start();
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        MediaSessionHolder messenger = serviceMessenger;
        // Each key either updates StationPlayer or the UI, or resends one setting to the service
        // with the same message code and keys that onCreate uses at startup. Keys not listed are
        // ignored.
        switch (key) {
            case "pref_key_prev_next_buttons":
                {
                    // "CurrentList" sets prevNextMode to 2, "Favorites" to 1, and "Standard" or
                    // any other value to 0.
                    String mode = Prefs.settings(this).prefs.getString("pref_key_prev_next_buttons", "Standard");
                    LinkedList queue = StationPlayer.recentStations;
                    if (!mode.equals("CurrentList")) {
                        if (!mode.equals("Favorites")) {
                            StationPlayer.prevNextMode = 0;
                            break;
                        }
                        StationPlayer.prevNextMode = 1;
                        break;
                    }
                    StationPlayer.prevNextMode = 2;
                    break;
                }
            case "pref_key_keep_screen_awake":
                updateKeepScreenOn();
                break;
            case "pref_key_volume_bar":
                updateVolumeBar();
                break;
            case "pref_key_notification_style":
                {
                    Message message = Message.obtain(null, 26);
                    message.getData()
                            .putString("style", Prefs.settings(this).prefs.getString("pref_key_notification_style", "Default"));
                    messenger.send(this, message);
                    break;
                }
            case "pref_key_theme":
                {
                    // The resolution must match onCreate's, so that an unchanged result compared
                    // with currentTheme does not recreate. The "Settings" screen extra makes the
                    // recreated onCreate open Settings again.
                    String theme = Prefs.settings(this).prefs.getString("pref_key_theme", "Adaptive");
                    if ("Adaptive".equals(theme)) {
                        if ((getResources().getConfiguration().uiMode & 0x30) == 32) {
                            theme = "Dark";
                        } else {
                            theme = "White";
                        }
                    }
                    if (!theme.equals(currentTheme)) {
                        getIntent().putExtra("screen", "Settings");
                        recreate();
                    }
                    break;
                }
            case "pref_key_vlink":
                // Turning the preference on installs VLink, and turning it off shuts it down.
                if (Prefs.settings(this).prefs.getBoolean("pref_key_vlink", false)) {
                    VLinkManager.install(this);
                    break;
                }
                VLinkManager.shutdown(this);
                break;
            case "pref_key_media_commands":
                {
                    DeviceProtectedPreferences settings = Prefs.settings(this);
                    Message message = Message.obtain(null, 29);
                    // isMediaCommandEnabled is read twice, with true for "r" and false for "n";
                    // both values go out in message 29.
                    message.getData().putBoolean("r", settings.isMediaCommandEnabled(true));
                    message.getData().putBoolean("n", settings.isMediaCommandEnabled(false));
                    messenger.send(this, message);
                    break;
                }
            case "pref_specific_recordings_path":
            case "pref_key_save_recordings":
                // Either of these two keys resends the recordings path.
                messenger.sendRecordingsPath(this, false);
                break;
            case "pref_key_language":
                {
                    String language = Prefs.settings(this).prefs.getString("pref_key_language", "default");
                    int sdk = Build.VERSION.SDK_INT;
                    // From API 33 the app locale is set through LocaleManager, with an empty list
                    // for "default". A recreate follows only if the resulting language differs
                    // after "default" is resolved to the system language on either side.
                    if (sdk >= 33) {
                        LocaleManager localeManager = getSystemService(LocaleManager.class);
                        LocaleList applicationLocales = getSystemService(LocaleManager.class).getApplicationLocales();
                        String appLanguage;
                        if (applicationLocales.isEmpty()) {
                            appLanguage = "default";
                        } else {
                            appLanguage = org.conscrypt.a_2.k(applicationLocales).getLanguage();
                        }
                        LocaleList locales;
                        if ("default".equals(language)) {
                            locales = LocaleList.getEmptyLocaleList();
                        } else {
                            PlatformCompat.emptyHook();
                            locales = PlatformCompat.createLocaleList(new Locale[]{Locale.forLanguageTag(language)});
                        }
                        localeManager.setApplicationLocales(locales);
                        if (!Objects.equals(language, appLanguage)) {
                            if (language.equals("default")) {
                                language = org.conscrypt.a_2.k(localeManager.getSystemLocales()).getLanguage();
                            } else if (appLanguage.equals("default")) {
                                appLanguage = org.conscrypt.a_2.k(localeManager.getSystemLocales()).getLanguage();
                            }
                            if (!Objects.equals(language, appLanguage)) {
                                getIntent().putExtra("screen", "Settings");
                                StationRepository.getInstance(this).language = language;
                                recreate();
                            }
                        }
                        break;
                    }
                    // Below API 33, "default" resolves to the system language, which is then
                    // compared with the language of the current resources. For example, a
                    // preference of "de" with English resources stores "de" in StationRepository
                    // and recreates into Settings.
                    if (language.equals("default")) {
                        Configuration configuration = Resources.getSystem().getConfiguration();
                        if (sdk >= 24 && configuration.getLocales().size() > 0) {
                            language = org.conscrypt.a_2.k(configuration.getLocales()).getLanguage();
                        } else {
                            language = configuration.locale.getLanguage();
                        }
                    }
                    Configuration configuration = getResources().getConfiguration();
                    if (!language.equals(sdk >= 24 && configuration.getLocales().size() > 0
                            ? org.conscrypt.a_2.k(configuration.getLocales()).getLanguage()
                            : configuration.locale.getLanguage())) {
                        getIntent().putExtra("screen", "Settings");
                        StationRepository.getInstance(this).language = language;
                        recreate();
                    }
                    break;
                }
            case "pref_key_recordings_filename":
                messenger.sendRecordingsFilename(this);
                break;
            case "pref_key_use_mobile_data":
                {
                    Message message = Message.obtain(null, 9);
                    message.getData()
                            .putBoolean("allowMobileData", Prefs.settings(this).prefs.getBoolean("pref_key_use_mobile_data", true));
                    messenger.send(this, message);
                    break;
                }
            case "pref_key_reconnection_attempts":
            case "pref_reconnection_attempts_duration":
                {
                    DeviceProtectedPreferences settings = Prefs.settings(this);
                    Message message = Message.obtain(null, 24);
                    // Both reconnection keys resend the attempt count (default 1) together with
                    // the duration in one message 24.
                    message.getData().putInt("m", settings.prefs.getInt("pref_key_reconnection_attempts", 1));
                    message.getData().putInt("d", settings.getReconnectionDuration());
                    messenger.send(this, message);
                    break;
                }
            case "pref_key_stop_on_task_removed":
                {
                    Message message = Message.obtain(null, 30);
                    message.getData().putBoolean("s", Prefs.settings(this).prefs.getBoolean("pref_key_stop_on_task_removed", false));
                    messenger.send(this, message);
                    break;
                }
            case "pref_key_upnp_mode":
                // A mode above 0 starts UPnP route discovery, and 0 shuts it down.
                if (Prefs.settings(this).getUpnpMode() > 0) {
                    UpnpRouteProvider.init(this);
                    break;
                }
                UpnpRouteProvider.shutdown(this);
                break;
            case "pref_key_status_bar":
                Prefs.applySystemBars(this, getWindow(), getResources().getConfiguration());
                break;
            case "pref_key_recordings_grouping":
                messenger.sendRecordingsGrouping(this);
                break;
            case "pref_key_uninterruptible_playback":
                {
                    Message message = Message.obtain(null, 13);
                    message.getData()
                            .putBoolean("uninterruptiblePlayback",
                            Prefs.settings(this).prefs.getBoolean("pref_key_uninterruptible_playback", false));
                    messenger.send(this, message);
                    break;
                }
            case "pref_key_stop_on_noisy":
                messenger.sendStopOnNoisy(this);
                break;
            case "pref_key_ads_format":
                updateAds(false);
                break;
            case "pref_prebuffering_duration":
                {
                    Message message = Message.obtain(null, 25);
                    message.getData().putInt("d", Prefs.settings(this).getPrebufferingDuration());
                    messenger.send(this, message);
                    break;
                }
            case "pref_key_on_brief_notifications":
                {
                    Message message = Message.obtain(null, 31);
                    message.getData().putString("n", Prefs.settings(this).prefs.getString("pref_key_on_brief_notifications", "Mute"));
                    messenger.send(this, message);
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public final void onNetworkChanged(boolean connected) {
        serviceMessenger.refreshState(this);
    }

    public final void openGenreBrowser(short categoryId) {
        // Also of type BrowseGenre, but the genreId carries a "c" prefix ("c7" for category 7);
        // restore case 11 reads that prefix back. No list state is restored.
        ItemListFragment fragment = new ItemListFragment();
        fragment.fragmentType = Screen.BrowseGenre;
        fragment.items = new StreamList(StationRepository.getInstance(this).getGenreCategory(categoryId).title);
        fragment.savedState = null;
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragmentType", fragment.fragmentType);
        bundle.putString("genreId", "c" + (int) categoryId);
        fragment.A0(bundle);
        showScreen(fragment, true);
    }

    public final void openMediaGroups(Parcelable listState, boolean addToHistory) {
        // Opens CategoriesFragment, which restore case 7, the MGe start screen and the
        // nav_categories item (ordinal 7) also lead to.
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("listState", listState);
        fragment.A0(bundle);
        showScreen(fragment, addToHistory);
    }

    public final void openCustomList(Parcelable listState, boolean addToHistory) {
        // Opens CountriesFragment, which restore case 5 and the CnL start screen also lead to.
        CountriesFragment fragment = new CountriesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("listState", listState);
        fragment.A0(bundle);
        showScreen(fragment, addToHistory);
    }

    public void resetDataUsage(View view) {
        // The confirmation can be cancelled. MainDialogClickListener with 0 handles yes, and the
        // dialog is not stored in activeDialog.
        i1.s_2 builder = new i1.s_2(this);
        builder.b(R.string.reset_data_usage_confirm);
        ((i.f_2) builder.o).k = true;
        builder.e(R.string.action_yes, new MainDialogClickListener(this, 0));
        builder.d(new CancelListener(0));
        builder.a().show();
    }

    @Override
    public final void onStationUpdated(Station2 station) {
        // Any update to a station redraws the status text, whichever station changed.
        refreshPlaybackUi();
    }

    public final void openEqualizerScreen() {
        // Opens EqualizerFragment, as navigateBack does for ordinal 24 and as the Equ start screen
        // does.
        showScreen(new EqualizerFragment(), true);
    }

    @Override
    public final void onMuteChanged() {
        // The notification_sleep_timer icon is shown exactly while StationPlayer.resumePending is
        // true.
        findViewById(R.id.player_bar).findViewById(R.id.notification_sleep_timer).setVisibility(StationPlayer.resumePending ? 0 : 8);
    }

    public final void openFavorites() {
        // Favorites follows the same setup as openUserStations: a new, empty list with its type in
        // the bundle.
        ItemListFragment fragment = new ItemListFragment();
        fragment.fragmentType = Screen.Favorites;
        fragment.items = new StreamList(getString(R.string.title_favorites));
        fragment.path = new ArrayList<>(5);
        fragment.positions = new Stack<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragmentType", fragment.fragmentType);
        fragment.A0(bundle);
        showScreen(fragment, true);
    }

    public final void openGenreStations(short genreId) {
        ItemListFragment fragment = new ItemListFragment();
        fragment.fragmentType = Screen.BrowseGenre;
        // The plain numeric id ("7") in genreId marks a single genre, as opposed to the "c" prefix
        // openGenreBrowser uses.
        fragment.items = new StreamList(StationRepository.getInstance(this).getGenre(genreId).title);
        fragment.savedState = null;
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragmentType", fragment.fragmentType);
        bundle.putString("genreId", String.valueOf(genreId));
        fragment.A0(bundle);
        showScreen(fragment, true);
    }

    @Override
    public final void unbindService(ServiceConnection connection) {
        // Exceptions from unbinding a connection that is not bound are swallowed, which is what
        // makes the unbind in onDestroy tolerate a connection that is already gone.
        try {
            super.unbindService(connection);
        } catch (IllegalStateException | IllegalArgumentException e) {}
    }

    @Override
    public final void onRecordingsChanged() {}

    public final void openHub(boolean addToHistory) {
        showScreen(new HubFragment(), addToHistory);
    }

    @Override
    public final void onOutputModeChanged() {
        // The output mode from presetMode goes to the service as message 32 under "om".
        int outputMode = EqualizerSettings.getInstance(this).presetMode;
        MediaSessionHolder messenger = serviceMessenger;
        Message message = Message.obtain(null, 32);
        message.getData().putInt("om", outputMode);
        messenger.send(this, message);
    }

    public final void openCountryBrowser(short countryId, Parcelable listState, Parcelable nestedListState, boolean addToHistory) {
        // The outer list state goes into the bundle, while the nested one is set directly on the
        // fragment's listState field.
        LocationsFragment fragment = new LocationsFragment();
        fragment.countryId = countryId;
        fragment.listState = nestedListState;
        Bundle bundle = new Bundle();
        bundle.putShort("countryId", countryId);
        bundle.putParcelable("listState", listState);
        fragment.A0(bundle);
        showScreen(fragment, addToHistory);
    }

    public final void openNetworkBrowser(int networkId, Parcelable listState) {
        ItemListFragment fragment = new ItemListFragment();
        fragment.fragmentType = Screen.BrowseNetwork;
        // The saved list state is handed over as savedState, and the screen is always added to
        // history.
        fragment.items = new StreamList(StationRepository.getInstance(this).getNetwork(networkId).title);
        fragment.savedState = listState;
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragmentType", fragment.fragmentType);
        bundle.putInt("networkId", networkId);
        fragment.A0(bundle);
        showScreen(fragment, true);
    }

    public final void openNetworkList(Parcelable listState, boolean addToHistory) {
        NetworksFragment fragment = new NetworksFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("listState", listState);
        fragment.A0(bundle);
        showScreen(fragment, addToHistory);
    }

    @Override
    public final void onCastConnected() {
        // The volume bar is reread, the menu rebuilt, and the service reconnected. The default
        // stream (Integer.MIN_VALUE) stops the volume keys from being tied to local media volume
        // while casting.
        onVolumeChanged();
        invalidateOptionsMenu();
        serviceMessenger.connect(this);
        setVolumeControlStream(Integer.MIN_VALUE);
    }

    public final void openNowPlayingScreen() {
        // Goes through showFragment, which also records it as the last screen for RLa.
        showFragment(new NowPlayingFragment());
    }

    public final void showNowPlaying() {
        // Shows AdsRemovalFragment through showFragment; a second call while one is listed adds
        // nothing.
        showFragment(new AdsRemovalFragment());
    }
}

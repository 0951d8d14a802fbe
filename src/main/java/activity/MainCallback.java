/*
 * Maps the id of a tapped drawer item to one MainActivity call that shows a screen, then calls d()
 * on target. The ids are tested in order and at most one branch runs. An id that matches none of
 * them skips straight to the d() call. The handler always returns true.
 */
package activity;

import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.solnera.vradio.MainActivity;

import app.ui2.PopularFragment;
import app.ui2.RecordingsFragment;
import app.ui2.TroubleshootingFragment;
import com.solnera.vradio.R;

/**
 * The drawer's item handler (kind 0): opens the screen of the tapped item, the same screens that
 * updateNavSelection checks, then closes the drawer.
 */
public final class MainCallback implements NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;
    public final int kind;
    /**
     * Held as Object and cast to DrawerLayout after every selection, so any other object here
     * makes the cast throw.
     */
    public final Object target;

    public MainCallback(MainActivity activity, int kind, Object target) {
        this.activity = activity;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        MainActivity activity = this.activity;
        int itemId = item.getItemId();
        if (itemId == R.id.nav_hub) {
            activity.openHub(true);
        } else if (itemId == R.id.nav_countries) {
            activity.openCustomList(null, true);
        } else if (itemId == R.id.nav_categories) {
            activity.openMediaGroups(null, true);
        } else if (itemId == R.id.nav_networks) {
            activity.openNetworkList(null, true);
        } else if (itemId == R.id.nav_popular) {
            // A new fragment instance is built on every tap, here and for the recordings and
            // troubleshooting items, so no fragment object is carried over from an earlier visit.
            activity.showScreen(new PopularFragment(), true);
        } else if (itemId == R.id.nav_favorites) {
            activity.openFavorites();
        } else if (itemId == R.id.nav_user_stations) {
            activity.openUserStations();
        } else if (itemId == R.id.nav_alarms) {
            activity.openAlarmList(null, true);
        } else if (itemId == R.id.nav_sleep_timer) {
            activity.openEqualizer();
        } else if (itemId == R.id.nav_schedules) {
            activity.openScheduleList(null, true);
        } else if (itemId == R.id.nav_recordings) {
            activity.showScreen(new RecordingsFragment(), true);
        } else if (itemId == R.id.nav_equalizer) {
            activity.openEqualizerScreen();
        } else if (itemId == R.id.nav_titles_history) {
            activity.openThemeHistory();
        } else if (itemId == R.id.nav_titles) {
            activity.openTrackHistory();
        } else if (itemId == R.id.nav_settings) {
            activity.openSettings();
        } else if (itemId == R.id.nav_troubleshooting) {
            activity.showScreen(new TroubleshootingFragment(), true);
        } else if (itemId == R.id.nav_remove_ads) {
            activity.showNowPlaying();
        }
        ((DrawerLayout) target).d();
        // Returning true tells NavigationView to show the tapped item as selected.
        return true;
    }
}

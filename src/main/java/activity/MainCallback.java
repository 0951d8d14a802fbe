package activity;

import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.solnera.vradio.MainActivity;

import app.ui2.PopularFragment;
import app.ui2.RecordingsFragment;
import app.ui2.TroubleshootingFragment;

/**
 * The drawer's item handler (kind 0): opens the screen of the tapped item, the same screens that
 * updateNavSelection checks, then closes the drawer.
 */
public final class MainCallback implements NavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;
    public final int kind;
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
        if (itemId == 2131296325) {
            activity.openHub(true);
        } else if (itemId == 2131296321) {
            activity.openCustomList(null, true);
        } else if (itemId == 2131296318) {
            activity.openMediaGroups(null, true);
        } else if (itemId == 2131296332) {
            activity.openNetworkList(null, true);
        } else if (itemId == 2131296334) {
            activity.showScreen(new PopularFragment(), true);
        } else if (itemId == 2131296324) {
            activity.openFavorites();
        } else if (itemId == 2131296346) {
            activity.openUserStations();
        } else if (itemId == 2131296309) {
            activity.openAlarmList(null, true);
        } else if (itemId == 2131296341) {
            activity.openEqualizer();
        } else if (itemId == 2131296338) {
            activity.openScheduleList(null, true);
        } else if (itemId == 2131296337) {
            activity.showScreen(new RecordingsFragment(), true);
        } else if (itemId == 2131296323) {
            activity.openEqualizerScreen();
        } else if (itemId == 2131296344) {
            activity.openThemeHistory();
        } else if (itemId == 2131296343) {
            activity.openTrackHistory();
        } else if (itemId == 2131296340) {
            activity.openSettings();
        } else if (itemId == 2131296345) {
            activity.showScreen(new TroubleshootingFragment(), true);
        } else if (itemId == 2131296335) {
            activity.showNowPlaying();
        }
        ((DrawerLayout) target).d();
        return true;
    }
}

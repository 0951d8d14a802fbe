package start;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.model.Station2;
import app.model.TreeNode;
import app.playback.StationRepository;
import app.ui2.ItemListFragment;

import com.solnera.vradio.MainActivity;
import com.solnera.vradio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing jobs of issue 8 (favourites sorting and folders, popular, pickers, Now Playing options, intents). */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow latestPopup(MainActivity activity) {
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    /** The catalogue station of that name. */
    private static Station2 station(MainActivity activity, String name) {
        for (Object found : StationRepository.getInstance(activity).searchStations(activity, name)) {
            if (found instanceof Station2 && name.equals(((Station2) found).name)) {
                return (Station2) found;
            }
        }
        throw new AssertionError("no station " + name);
    }

    /** Starts at the hub with these stations and a folder "Evening" as favourites, then opens Favorites from its tile. */
    private static MainActivity favorites(String... names) throws Exception {
        MainActivity activity = (MainActivity) AppHost.start(AppHost.launcherIntent());
        for (String name : names) {
            StationRepository.getInstance(activity).addToFavorites(activity, station(activity, name), null);
        }
        assertTrue(StationRepository.addGroup(StationRepository.getInstance(activity).favorites, null, "Evening"));
        assertTrue(AppHost.click(activity.getWindow().getDecorView(), "Favorites"));
        return activity;
    }

    private static int indexOf(ItemListFragment list, String name) {
        for (int i = 0; i < list.items.size(); i++) {
            if (list.items.get(i) instanceof Station2 && name.equals(((Station2) list.items.get(i)).name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void favoritesSortByName() throws Exception {
        MainActivity activity = favorites("London Talk", "Brno Jazz", "London Jazz");
        ItemListFragment list = (ItemListFragment) activity.currentFragment;
        assertTrue(indexOf(list, "London Talk") < indexOf(list, "Brno Jazz"));
        assertTrue(list.getView().findViewById(R.id.img_sort_arrow).performClick());
        assertTrue(AppHost.click(latestPopup(activity).getContentView(), activity.getString(R.string.sort_by_name)));
        assertTrue(indexOf(list, "Brno Jazz") < indexOf(list, "London Jazz"));
        assertTrue(indexOf(list, "London Jazz") < indexOf(list, "London Talk"));
        assertEquals(1, list.getSortStyle(activity));
    }

    @Test
    public void favoriteStationMovedIntoFolder() throws Exception {
        MainActivity activity = favorites("London Jazz");
        StationRepository repository = StationRepository.getInstance(activity);
        View row = AppHost.find(activity.currentFragment.getView(), "London Jazz");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        assertTrue(row.performLongClick());
        idle();
        assertTrue(AppHost.click(latestPopup(activity).getContentView(), activity.getString(R.string.menu_move_to_folder)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View item = AppHost.find(dialog.getWindow().getDecorView(), "Evening");
        ListView choices = (ListView) item.getParent();
        choices.performItemClick(item, choices.getPositionForView(item), 0);
        idle();
        Integer id = station(activity, "London Jazz").stationId;
        TreeNode evening = (TreeNode) repository.favorites.findChildren(null, null).get(0);
        assertTrue(evening.children.contains(id));
        assertFalse(repository.favorites.children.contains(id));
        assertNotNull(AppHost.find(activity.currentFragment.getView(), "Evening"));
    }
}

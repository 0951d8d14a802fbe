/*
 * Turns a submitted toolbar query into a new search-list screen showing the matching stations.
 * Typing alone does nothing.
 */
package callbacks;

import android.os.Bundle;
import android.widget.SearchView;

import com.solnera.vradio.MainActivity;

import app.model.StreamList;
import app.playback2.Screen;
import app.ui2.ItemListFragment;

/**
 * The toolbar search: a submitted text opens the search list with the stations found for it.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final MainActivity activity;

    public SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // The fragment's fields are filled directly and also in the bundle under "fragmentType"
        // and "searchText", so the values survive when the fragment is rebuilt from its arguments.
        ItemListFragment fragment = new ItemListFragment();
        fragment.fragmentType = Screen.Search;
        fragment.items = new StreamList(query);
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragmentType", fragment.fragmentType);
        bundle.putString("searchText", query);
        fragment.A0(bundle);
        activity.showScreen(fragment, true);
        // Clearing focus hides the keyboard once the results screen is shown.
        activity.searchView.clearFocus();
        // Returning true tells SearchView that the query was handled.
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String text) {
        // False leaves SearchView's default behaviour in place for each keystroke.
        return false;
    }
}

/*
 * Pager adapter for the three popular tabs. Titles come from three string resources through the
 * fragment's X, and positions outside 0 to 2 get a null title. Each instantiated page is
 * registered with the fragment and filled at once.
 */
package app.ui2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnera.vradio.R;

import app.ui.ActionClickListener;
import androidx.viewpager.widget.PagerAdapter;

final public class PopularTitleAdapter extends PagerAdapter {
    public final PopularFragment popularFragment;
    
    public PopularTitleAdapter(PopularFragment popularFragment) {
        this.popularFragment = popularFragment;
    }
    
    @Override
    public final String getPageTitle(int position) {
        PopularFragment instance = popularFragment;

        switch (position) {
            case 0:
                return instance.X(R.string.popular_tab_first);
                
            case 1:
                return instance.X(R.string.popular_tab_second);
                
            case 2:
                return instance.X(R.string.popular_tab_third);
                
            default:
                return null;
        }
    }

    @Override
    public final int getCount() {
        // Fixed at three, matching the size of the fragment's pageViews and pageAdapters arrays.
        return 3;
    }

    /** Builds the ranking page of the tab: its grid, the retry button of a failed load, then its list. */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The page goes into pageViews before loadPage runs, because loadPage returns early for a
        // null slot; the column count uses the same compact_columns integer the fragment reapplies
        // on configuration changes.
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.popular_page, container, false);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.popular_page_list);
        list.setLayoutManager(new GridLayoutManager(popularFragment.W().getInteger(R.integer.compact_columns)));
        page.findViewById(R.id.empty_label).setOnClickListener(new ActionClickListener(this, 12));
        popularFragment.pageViews[position] = page;
        container.addView(page);
        popularFragment.loadPage(position);
        return page;
    }
}

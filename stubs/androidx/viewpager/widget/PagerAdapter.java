package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

/** Stand-in for androidx.viewpager.widget.PagerAdapter: the pages of a ViewPager and their titles. */
public abstract class PagerAdapter {
    public abstract int getCount();

    /** Adds the page's view to the container and returns the page's key. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public boolean isViewFromObject(View view, Object key) {
        return view == key;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }
}

package pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/** Stand-in for androidx.viewpager.widget.ViewPager.LayoutParams: isDecor keeps a child fixed above the pages. */
public class PagerLayoutParams extends ViewGroup.LayoutParams {
    public boolean isDecor;

    public PagerLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerLayoutParams(int width, int height) {
        super(width, height);
    }
}

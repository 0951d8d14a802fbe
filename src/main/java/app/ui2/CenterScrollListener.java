/*
 * Centers the genre icon row after it has been filled. Each global layout pass checks the
 * fragment's populated flag, scrolls, then clears the flag so later layouts leave the user's
 * scroll position alone.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

import com.solnera.vradio.R;

public final class CenterScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final NowPlayingFragment fragment;

    public final View anchorView;

    public CenterScrollListener(NowPlayingFragment fragment, View anchorView) {

        this.fragment = fragment;
        this.anchorView = anchorView;
    }

    @Override
    public final void onGlobalLayout() {

        if (fragment.populated){

            ViewGroup panel = anchorView.findViewById(R.id.genre_icons);
            HorizontalScrollView scroller = (HorizontalScrollView) panel.getParent();

            // Despite its name, padding is the visible content width. Scrolling by half the
            // overflow centers the row: a width of 400 with 20 + 20 padding gives 360, so a 1000
            // px panel gives extra 640 and a scroll to 320.
            int padding = scroller.getWidth() - scroller.getPaddingLeft() - scroller.getPaddingRight();
            int extra = panel.getWidth() - padding;

            scroller.smoothScrollTo(extra / 2, 0);
            fragment.populated = false;
        }
    }
}

/*
 * Centers a wide row inside its horizontal scroller after each layout pass of the view tree. It
 * scrolls so the row's middle lines up with the middle of the scroller's padded viewport.
 */
package app.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import com.solnera.vradio.R;

public final class CenterScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final ViewGroup root;

   public CenterScrollLayoutListener(ViewGroup root) {
      this.root = root;
   }

   @Override
   public void onGlobalLayout() {
      HorizontalScrollView parentScroll;
      View row = (ViewGroup) root.findViewById(R.id.center_scroll_row);
      parentScroll = (HorizontalScrollView) row.getParent();
      int scrollWidth = parentScroll.getWidth() - parentScroll.getPaddingLeft() - parentScroll.getPaddingRight();
      // Example: a 1000px row in a 400px viewport gives (1000 - 400) / 2 = 300.
      int scrollX = (row.getWidth() - scrollWidth) / 2;
      parentScroll.smoothScrollTo(scrollX, 0);
   }
}

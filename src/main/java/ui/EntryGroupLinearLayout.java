/*
 * A DividedLinearLayout given the entry background drawable.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;

public final class EntryGroupLinearLayout extends DividedLinearLayout {
    public EntryGroupLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackground(context.getDrawable(R.drawable.ui_rectangle_entry));

        // Divider padding is 9 dp, which is 27 pixels at density 3.
        setDividerPadding((int) (context.getResources().getDisplayMetrics().density * 9));
    }
}

package Z;

import android.view.View;

/** Stand-in for androidx.customview.widget.ViewDragHelper under the name the code uses. */
public class DragHelper extends d_2 {
    public DragHelper(View parent) {
        super(parent);
    }

    public boolean continueSettling() {
        return g();
    }
}

package d1;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.N0_2;

/**
 * Stand-in for androidx.appcompat.widget.PopupMenu (obfuscated name; app.work.PopupMenuHelper does
 * the work): n is its menu, q its item listener, u() shows it.
 */
public class i_2 extends app.work.PopupMenuHelper {
    public final Object n = menu;
    public N0_2 q;

    public i_2(Context context, View anchor) {
        super(context, anchor);
    }

    public void u() {
        listener = q;
        show();
    }
}

package d1;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.N0_2;

/**
 * Stand-in for androidx.appcompat.widget.PopupMenu (obfuscated name; the stand-in under the
 * library's name does the work): n is its menu, q its item listener, u() shows it. The same name is datatransport's
 * ClientMetrics.Builder (n window, o source metrics, p global metrics, q namespace).
 */
public class i_2 extends androidx.appcompat.widget.PopupMenu {
    public Object n = menu;
    public Object o = new java.util.ArrayList();
    public Object p;
    public Object q;

    public i_2(Context context, View anchor) {
        super(context, anchor);
    }

    public void u() {
        listener = (N0_2) q;
        show();
    }
}

// Stand-in for androidx.mediarouter.app.MediaRouteDynamicChooserDialog (obfuscated): the chooser
// whose list (w, shown through x) app.ui.DispatchHandler type 4 refreshes; C = the time of the
// last refresh. e_2 holds the work.
package androidx.mediarouter.app;

import android.content.Context;

import java.util.ArrayList;

import s0.B_2;

/**
 * Extends the chooser stub, while the library's dynamic chooser is a separate dialog class.
 */
public class y_2 extends e_2 {
    public long C;
    public final ArrayList<B_2> w = v;
    public final RouteAdapter x = adapter;

    public y_2(Context context, int theme) {
        super(context, theme);
    }
}

// Stand-in for androidx.mediarouter.app.MediaRouteDynamicControllerDialog (obfuscated): the
// controller dialog for group routes. W/X = the media controller and its callback
// (app.ui.SessionCallbackRelay type 3), Y = the description shown, J = the route being dragged;
// o() = rebuild, p() = update the route views, i() = update the art, m() = update the texts,
// r() = refresh all. q_2 is the plain controller dialog used for single routes.
package androidx.mediarouter.app;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.media.MediaDescriptionCompat;
import android.widget.TextView;

import app.ui.SessionCallbackRelay;
import s0.B_2;
import s0.E_2;

/**
 * A plain Dialog showing only the description's title, unlike the library's AppCompatDialog with
 * route and volume views.
 */
public class L_2 extends Dialog {
    public app.work.e_2 W;
    public final SessionCallbackRelay X = new SessionCallbackRelay(this, 3);
    public MediaDescriptionCompat Y;
    public Object J;
    public Object g0;
    final TextView text;

    public L_2(Context context, int theme) {
        super(context, theme);
        text = new TextView(getContext());
        setContentView(text);
    }

    public void o() {
        p();
        m();
    }

    public void p() {
        B_2 route = E_2.d(getContext()).getSelectedRoute();
        setTitle(route.getName());
    }

    public void i() {
    }

    public void m() {
        CharSequence title = Y != null ? Y.getTitle() : null;
        text.setText(title != null ? title : "");
    }

    public void r() {
        o();
    }
}

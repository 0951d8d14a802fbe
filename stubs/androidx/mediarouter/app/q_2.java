// Stand-in for androidx.mediarouter.app.MediaRouteControllerDialog (obfuscated): shows the selected
// route with its volume bar (app.ui.ProgressSeekListener; a0 = the route being dragged, Y = the
// handler of the delayed refresh after a drag, D0 = that delay) and a button that stops casting.
// g0/h0 = the media controller and its callback (app.ui.SessionCallbackRelay type 2), i0/j0 = its
// playback state and description; r() = update the views, s() = update the art.
package androidx.mediarouter.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import java.util.ArrayList;

import app.ui.ProgressSeekListener;
import app.ui.SessionCallbackRelay;
import s0.B_2;
import s0.E_2;
import s0.x_2;

public class q_2 extends Dialog {
    public static int D0 = 500;

    public final Handler Y = new Handler(Looper.getMainLooper());
    public MediaRouter.RouteInfo a0;
    public app.work.e_2 g0;
    public final SessionCallbackRelay h0 = new SessionCallbackRelay(this, 2);
    public PlaybackStateCompat i0;
    public MediaDescriptionCompat j0;
    final E_2 router;
    final B_2 route;
    final x_2 callback;
    final TextView status;
    final SeekBar volume;

    public q_2(Context context, int theme) {
        super(context, theme);
        router = E_2.d(getContext());
        route = router.getSelectedRoute();
        callback = new x_2() {
            @Override public void e(B_2 changed) { r(true); }
            @Override public void k(B_2 changed) { r(false); }
            @Override public void j(E_2 r, B_2 unselected, int reason) { if (unselected == route) dismiss(); }
            @Override public void f(B_2 removed) { if (removed == route) dismiss(); }
        };
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(getContext());
        status.setPadding(24, 16, 24, 16);
        volume = new SeekBar(getContext());
        volume.setTag(route);
        volume.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        Button stop = new Button(getContext());
        // The label is fixed English text, while the library takes it from a string resource.
        stop.setText("Stop casting");
        stop.setOnClickListener(v -> {
            if (route.isSelected()) E_2.j(2);
            dismiss();
        });
        root.addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(volume, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(stop, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        r(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers for unfiltered route events as the library does, but does not attach to the
        // router's media session, which the library's dialog does on attach.
        router.a(new MediaRouteSelector(new ArrayList<>()), callback, 2);
        r(false);
    }

    @Override
    public void onDetachedFromWindow() {
        router.h(callback);
        h0.unregisterSession();
        super.onDetachedFromWindow();
    }

    /** Shows the route's name, what plays and its volume; the bar is left alone while dragged. */
    public void r(boolean animate) {
        setTitle(route.getName());
        CharSequence title = j0 != null ? j0.getTitle() : null;
        status.setText(title != null ? title : route.getDescription() != null ? route.getDescription() : "");
        boolean adjustable = route.volumeHandling == 1 && route.q > 0;
        volume.setVisibility(adjustable ? View.VISIBLE : View.GONE);
        if (adjustable && a0 == null) {
            volume.setMax(route.q);
            volume.setProgress(route.p);
        }
    }

    /** Shows the description's art as the dialog's icon when it has one. */
    public void s() {
        // Uses only the icon bitmap, while the library's dialog also loads the art from the
        // description's icon URI.
        if (j0 != null && j0.getIconBitmap() != null) {
            setFeatureDrawable(android.view.Window.FEATURE_LEFT_ICON, new android.graphics.drawable.BitmapDrawable(getContext().getResources(), j0.getIconBitmap()));
        }
    }
}

// Stand-in for androidx.mediarouter.app.MediaRouteChooserDialog (obfuscated): lists the routes that
// match its selector while it scans for them (s = the router, t = its callback, v = the routes
// shown, J = app.ui.DispatchHandler type 3, which runs the "searching", Wi-Fi hint and "no devices"
// timeouts); picking a route selects it. h() = updateRoutes, k() = show a state
// (1 searching, 2 Wi-Fi hint, 3 nothing found, 4 the list).
package androidx.mediarouter.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouteSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.DispatchHandler;
import s0.B_2;
import s0.E_2;
import s0.x_2;

public class e_2 extends Dialog {
    public final E_2 s;
    public final x_2 t;
    public final ArrayList<B_2> v = new ArrayList<>();
    public final Handler J = new DispatchHandler(this, 3);
    MediaRouteSelector selector = new MediaRouteSelector(new ArrayList<>());
    final TextView status;
    final ListView list;
    final RouteAdapter adapter;
    boolean attached;

    public e_2(Context context, int theme) {
        super(context, theme);
        s = E_2.d(getContext());
        t = new x_2() {
            @Override public void d(B_2 route) { refreshRoutes(); }
            @Override public void f(B_2 route) { refreshRoutes(); }
            @Override public void e(B_2 route) { refreshRoutes(); }
            @Override public void h(E_2 router, B_2 route, int reason) { dismiss(); }
        };
        // The title is fixed English text, while the library's chooser takes it from a string
        // resource.
        setTitle("Cast to");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(getContext());
        status.setPadding(24, 16, 24, 16);
        list = new ListView(getContext());
        adapter = new RouteAdapter(getContext(), v);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            B_2 route = adapter.getItem(position);
            if (route.enabled) {
                route.select();
                dismiss();
            }
        });
        root.addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** The routes with their names, as the list shows them. */
    public static class RouteAdapter extends ArrayAdapter<B_2> {
        RouteAdapter(Context context, List<B_2> routes) {
            super(context, android.R.layout.simple_list_item_1, routes);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Shows only the route's name in a plain row, while the library's adapter also shows
            // the route's icon and description.
            TextView view = (TextView) super.getView(position, convertView, parent);
            B_2 route = getItem(position);
            view.setText(route.name);
            view.setEnabled(route.enabled);
            return view;
        }

        /** notifyDataSetChanged */
        public void k() {
            notifyDataSetChanged();
        }
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) throw new IllegalArgumentException("selector must not be null");
        if (this.selector.equals(selector)) return;
        this.selector = selector;
        if (attached) {
            s.h(t);
            s.a(selector, t, 1);
        }
        refreshRoutes();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        s.a(selector, t, 1);
        k(1);
        refreshRoutes();
        J.removeMessages(2);
        J.removeMessages(3);
        J.sendMessageDelayed(J.obtainMessage(2), 5000L);
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        s.h(t);
        J.removeMessages(1);
        J.removeMessages(2);
        J.removeMessages(3);
        super.onDetachedFromWindow();
    }

    /** The enabled routes other than the default one that match the selector, by name. */
    public void refreshRoutes() {
        if (!attached) return;
        ArrayList<B_2> routes = new ArrayList<>();
        for (B_2 route : s.getRoutes()) {
            if (!route.d() && route.enabled && route.h(selector)) routes.add(route);
        }
        Collections.sort(routes, (a, b) -> String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name)));
        // Posts the new list at once on every refresh, while the library's chooser holds back an
        // update that comes within 300 ms of the last one.
        J.removeMessages(1);
        J.sendMessage(J.obtainMessage(1, routes));
    }

    public void h(List routes) {
        v.clear();
        v.addAll(routes);
        adapter.notifyDataSetChanged();
        if (!v.isEmpty()) k(4);
    }

    public void k(int state) {
        switch (state) {
            case 1:
                status.setText("Searching for devices\u2026");
                break;
            case 2:
                status.setText("Make sure the other device is on the same Wi-Fi network as this phone");
                break;
            case 3:
                status.setText("No devices found");
                break;
            default:
                status.setText("");
                break;
        }
        status.setVisibility(state == 4 ? View.GONE : View.VISIBLE);
    }
}

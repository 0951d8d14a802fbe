package app.playback;

import android.content.Context;

/**
 * The media router callback that keeps route discovery running while it is registered (kind 0
 * for the playback service, 1 for the cast button's routes).
 */
public final class RouteCallback extends s0.x_2 {

    public final Context context;
    public final int kind;

    public RouteCallback(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }
}

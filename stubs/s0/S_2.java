// Stand-in for androidx.mediarouter.media.SystemMediaRouteProvider (obfuscated): publishes the
// device's own default route and keeps a record (r, of Q_2) of each app route it mirrors.
// q() = onSyncRouteAdded, r() = onSyncRouteRemoved, s() = onSyncRouteSelected,
// l() = the index of a route's record, x() = update a record from its route.
package s0;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteProviderDescriptor;

import java.util.ArrayList;

public final class S_2 extends v_2 {
    public static final String DEFAULT_ROUTE_ID = "DEFAULT_ROUTE";

    public final ArrayList<Q_2> r = new ArrayList<>();
    public Q_2 selectedRecord;

    public S_2(Context context) {
        super(context, null);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Bundle route = new Bundle();
        route.putString("id", DEFAULT_ROUTE_ID);
        route.putString("name", "Phone");
        IntentFilter live = new IntentFilter();
        live.addCategory("android.media.intent.category.LIVE_AUDIO");
        ArrayList<IntentFilter> filters = new ArrayList<>();
        filters.add(live);
        route.putParcelableArrayList("controlFilters", filters);
        route.putInt("playbackType", 0);
        route.putInt("volumeHandling", 1);
        route.putInt("volume", audio == null ? 0 : audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        route.putInt("volumeMax", audio == null ? 0 : audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        ArrayList<p_2> routes = new ArrayList<>();
        routes.add(new p_2(route));
        setDescriptor(new MediaRouteProviderDescriptor(routes, false));
    }

    @Override
    public u_2 d(String routeId) {
        return DEFAULT_ROUTE_ID.equals(routeId) ? new u_2() {
            @Override
            public void g(int volume) {
                ((AudioManager) a.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            }

            @Override
            public void j(int delta) {
                AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC) + delta, 0);
            }
        } : null;
    }

    public int l(B_2 route) {
        for (int i = 0; i < r.size(); i++) {
            if (r.get(i).route == route) return i;
        }
        return -1;
    }

    public void q(B_2 route) {
        // Only keeps a record; the library's system provider also creates a framework user route
        // for each mirrored app route.
        if (route.c() != this && l(route) < 0) r.add(new Q_2(route));
    }

    public void r(B_2 route) {
        int index = l(route);
        if (index >= 0) {
            Q_2 record = r.remove(index);
            if (selectedRecord == record) selectedRecord = null;
        }
    }

    /**
     * Only remembers the record, where the library also selects the matching framework route.
     */
    public void s(B_2 route) {
        int index = l(route);
        selectedRecord = index >= 0 ? r.get(index) : null;
    }

    /**
     * Copies only name and volume; the library also updates the framework route's other
     * properties.
     */
    public void x(Q_2 record) {
        record.name = record.route.name;
        record.volume = record.route.p;
    }
}

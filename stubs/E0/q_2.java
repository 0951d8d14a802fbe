// Stand-in for androidx.mediarouter.media.MediaRouteProviderDescriptor (obfuscated); c() = fromBundle.
// app.session.SessionState holds the work.
package E0;

import android.os.Bundle;

import java.util.ArrayList;

import s0.p_2;

public final class q_2 extends app.session.SessionState {
    q_2(ArrayList<p_2> routes, boolean supportsDynamicGroupRoute) {
        super(routes, supportsDynamicGroupRoute);
    }

    public static q_2 c(Bundle bundle) {
        if (bundle == null) return null;
        ArrayList<p_2> routes = new ArrayList<>();
        ArrayList<Bundle> list = bundle.getParcelableArrayList("routes");
        if (list != null) {
            for (Bundle route : list) routes.add(new p_2(route));
        }
        return new q_2(routes, bundle.getBoolean("supportsDynamicGroupRoute", false));
    }
}

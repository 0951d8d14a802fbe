// Stand-in for RegisteredMediaRouteProvider.RegisteredDynamicController (obfuscated): m() takes the
// group route and member routes that the remote provider reports.
package s0;

import java.util.ArrayList;
import java.util.List;

public class Y_2 extends u_2 implements W_2 {
    final int id;
    V_2 connection;
    public p_2 groupRoute;
    public final ArrayList<s_2> members = new ArrayList<>();

    public Y_2(int id) {
        this.id = id;
    }

    public void m(p_2 groupRoute, List<s_2> routes) {
        this.groupRoute = groupRoute;
        members.clear();
        members.addAll(routes);
    }

    @Override
    public int a() {
        return id;
    }

    @Override
    public void b() {
        // Only drops the connection; unlike the library, no release request is sent to the
        // service.
        connection = null;
    }

    @Override
    public void c(V_2 connection) {
        this.connection = connection;
    }
}

// Stand-in for androidx.mediarouter.media.MediaRouteProviderDescriptor under the name app.ui.TaskRunner
// builds it with; app.session.SessionState holds the work.
package storage;

import java.util.List;

public final class SessionState extends app.session.SessionState {
    public SessionState(List routes, boolean supportsDynamicGroupRoute) {
        super(routes, supportsDynamicGroupRoute);
    }
}

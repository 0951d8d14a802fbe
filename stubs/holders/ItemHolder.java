// Stand-in for androidx.mediarouter.media.MediaRouteProviderDescriptor.Builder (renamed): items =
// the route descriptors (s0.p_2) being collected.
package holders;

import java.util.ArrayList;

public final class ItemHolder {
    public final ArrayList items = new ArrayList();
}

// Stand-in for androidx.mediarouter.media.MediaRouteSelector (obfuscated; routing.RouteSelector and
// app.mediarouter.RouteSelector point here): the control categories a route must offer.
// c() = getControlCategories.
package s0;

import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class w_2 {
    final ArrayList<String> categories;

    public w_2(List<String> categories) {
        this.categories = new ArrayList<>(categories);
    }

    public final ArrayList<String> c() {
        return new ArrayList<>(categories);
    }

    public final ArrayList<String> getControlCategories() {
        return c();
    }

    public final boolean isEmpty() {
        return categories.isEmpty();
    }

    /** True when one of the filters offers one of the categories. */
    public final boolean matchesControlFilters(List<IntentFilter> filters) {
        if (filters == null) return false;
        for (IntentFilter filter : filters) {
            for (String category : categories) {
                if (filter != null && filter.hasCategory(category)) return true;
            }
        }
        return false;
    }

    /** True when every category of other is also in this selector. */
    public final boolean contains(w_2 other) {
        return other != null && categories.containsAll(other.categories);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof w_2 && categories.equals(((w_2) o).categories);
    }

    @Override
    public int hashCode() {
        return categories.hashCode();
    }
}

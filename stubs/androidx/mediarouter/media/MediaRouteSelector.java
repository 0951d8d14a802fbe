// Stand-in for androidx.mediarouter.media.MediaRouteSelector: the control categories a route must
// offer; Builder collects them.
package androidx.mediarouter.media;

import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouteSelector {
    final ArrayList<String> categories;

    public MediaRouteSelector(List<String> categories) {
        this.categories = new ArrayList<>(categories);
    }

    public final ArrayList<String> getControlCategories() {
        return new ArrayList<>(categories);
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
    public final boolean contains(MediaRouteSelector other) {
        return other != null && categories.containsAll(other.categories);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaRouteSelector && categories.equals(((MediaRouteSelector) o).categories);
    }

    @Override
    public int hashCode() {
        return categories.hashCode();
    }

    /** MediaRouteSelector.Builder. */
    public static final class Builder {
        final ArrayList<String> categories = new ArrayList<>();

        public Builder addControlCategory(String category) {
            if (category == null) throw new IllegalArgumentException("category must not be null");
            if (!categories.contains(category)) categories.add(category);
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(categories);
        }
    }
}

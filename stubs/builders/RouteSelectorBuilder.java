// Stand-in for androidx.mediarouter.media.MediaRouteSelector.Builder (obfuscated).
package builders;

import java.util.ArrayList;

import androidx.mediarouter.media.MediaRouteSelector;

public final class RouteSelectorBuilder {
    final ArrayList<String> categories = new ArrayList<>();

    public RouteSelectorBuilder(int unused) {
    }

    /** addControlCategory */
    public RouteSelectorBuilder addCategory(String category) {
        if (category == null) throw new IllegalArgumentException("category must not be null");
        if (!categories.contains(category)) categories.add(category);
        return this;
    }

    public MediaRouteSelector build() {
        return new MediaRouteSelector(categories);
    }
}

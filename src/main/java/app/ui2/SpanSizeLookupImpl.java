/*
 * Tells a GridLayoutManager which column each item starts in and how many columns it covers, from
 * the owning fragment's adapter.
 */
package app.ui2;

import app.adapter.CategoryAdapter;
import app.model.BandItem;
import androidx.recyclerview.widget.GridLayoutManager;

public final class SpanSizeLookupImpl extends GridLayoutManager.SpanSizeLookup {

    /**
     * Only type 0 has special rules, and it needs a NetworksFragment owner because both methods
     * cast to it.
     */
    public final int type;
    public final InsetFragment owner;

    public SpanSizeLookupImpl(InsetFragment insetFragment, int i) {
        this.type = i;
        this.owner = insetFragment;
    }

    // Column of the item at position i in a grid of i2 columns
    @Override
    public final int getSpanIndex(int i, int i2) {
        switch (this.type) {
            case 0:
                CategoryAdapter categoryAdapter = ((NetworksFragment) this.owner).stationAdapter;
                if (categoryAdapter.mode == 4) {
                    // Mode 4 scans back to the nearest String: it gets column 0 and later items
                    // count from it, so a String at 3 with 4 columns puts item 8 at (8 - 3 - 1) %
                    // 4 = 0; with none found, i % i2.
                    for (int i3 = i; i3 >= 0; i3--) {
                        if (categoryAdapter.items.get(i3) instanceof String) {
                            return i == i3 ? 0 : ((i - i3) - 1) % i2;
                        }
                    }
                }
                return i % i2;
            default:
                return i % i2;
        }
    }

    // Number of columns the item at position i covers
    @Override
    public final int getSpanSize(int i) {
        switch (this.type) {
            case 0:
                NetworksFragment networksFragment = (NetworksFragment) this.owner;
                CategoryAdapter categoryAdapter = networksFragment.stationAdapter;
                int i2 = networksFragment.layoutManager.F;
                // Any item that is not a BandItem gets the manager's F value; a BandItem gets 1.
                if (!(categoryAdapter.items.get(i) instanceof BandItem)) {
                    return i2;
                }
                return 1;
            default:
                return 1;
        }
    }
}

/*
 * Keeps the hub list's order in step with drag gestures: g moves one entry in both the adapter's
 * notifications and its items list, and a saves the resulting type order under "hubItemList",
 * which HubFragment.setupHub reads back.
 */
package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MixedListAdapter2;
import app.model.TypeTitle;
import app.prefs.Prefs;

import java.util.List;

import D0.q0;
import D0.y_2;

public final class HubDragCallback extends y_2 {
    public final HubFragment hubFragment;
    public final MixedListAdapter2 adapter;

    public HubDragCallback(HubFragment fragment, MixedListAdapter2 adapter) {
        this.hubFragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void a(RecyclerView recyclerView, q0 viewHolder) {
        super.a(recyclerView, viewHolder);

        // Persist the current order of the hub item types
        StringBuilder result = new StringBuilder();
        for (TypeTitle item : (java.util.List<TypeTitle>) adapter.items) {
            // Each type gets a trailing comma, e.g. "4,1,6,"; String.split drops the trailing
            // empty piece when the value is read back.
            result.append(item.type).append(",");
        }
        Prefs.getInstance(hubFragment.S()).sharedPreferences.edit().putString("hubItemList", result.toString()).apply();
    }

    @Override
    public final int d() {
        return 3342336;
    }

    @Override
    public final void g(RecyclerView recyclerView, q0 sourceHolder, q0 targetHolder) {
        int from = sourceHolder.c();
        int to = targetHolder.c();

        adapter.a_3.c(from, to);

        List<TypeTitle> items = adapter.items;
        // Remove-then-insert shifts the rows in between: [A,B,C] moved from 0 to 2 gives [B,C,A].
        items.add(to, items.remove(from));
    }
}

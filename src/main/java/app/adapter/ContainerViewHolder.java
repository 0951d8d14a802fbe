/*
 * Holds a hub row whose item_row view group MixedListAdapter2 clears and refills for shortcut
 * entries.
 */
package app.adapter;

import D0.q0;

import android.view.View;
import android.view.ViewGroup;
import com.solnera.vradio.R;

public final class ContainerViewHolder extends q0 {

    public final ViewGroup container;

    public ContainerViewHolder(View view) {
        super(view);
        container = (ViewGroup) view.findViewById(R.id.item_row);
    }
}

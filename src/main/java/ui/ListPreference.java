/*
 * Restyles each bound list-preference row. After the library binds the standard row, it swaps in
 * the entry background, resets padding and margins from four dimension resources, pads the icon
 * evenly and lets the title wrap. All of this runs in onBindViewHolder, so it is reapplied every
 * time a recycled row is bound to this preference.
 */
package ui;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;
import com.solnera.vradio.R;

public final class ListPreference extends androidx.preference.ListPreference {
    public ListPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        // The super call must come first, because it fills the title, summary and icon views that
        // the following lines restyle.
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        view.setBackgroundResource(R.drawable.bg_preference_entry);


        Resources resources = this.mContext.getResources();
        int dimension = (int) resources.getDimension(R.dimen.pref_entry_padding_left);
        int dimension2 = (int) resources.getDimension(R.dimen.pref_entry_padding_top);
        int dimension3 = (int) resources.getDimension(R.dimen.pref_entry_padding_right);
        int dimension4 = (int) resources.getDimension(R.dimen.pref_entry_padding_bottom);
        // Horizontal padding uses the pref_entry_padding_left value on both sides, and vertical
        // padding is zero.
        view.setPadding(dimension, 0, dimension, 0);
        // The cast assumes the row sits in a container whose layout params are
        // RecyclerView.LayoutParams; any other parent throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The margins are changed in place on the row's current params. pref_entry_padding_right
        // becomes the bottom margin and pref_entry_padding_bottom sets both side margins, while
        // the top margin is left as it was.
        layoutParams.bottomMargin = dimension3;
        layoutParams.leftMargin = dimension4;
        layoutParams.rightMargin = dimension4;

        // The icon gets the same padding on all four sides, taken from pref_entry_padding_top.
        view.findViewById(android.R.id.icon).setPadding(dimension2, dimension2, dimension2, dimension2);
        TextView textView = (TextView) view.findViewById(android.R.id.title);
        // Lets long titles wrap onto several lines instead of being cut to one.
        textView.setSingleLine(false);
    }
}

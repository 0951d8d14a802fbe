/*
 * Gives a plain Preference the same row styling as the list preference. After each bind the row
 * gets the entry background, padding and margins from four dimension resources, an evenly padded
 * icon and a title that may wrap.
 */
package ui;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.Preference;

import androidx.preference.PreferenceViewHolder;
import com.solnera.vradio.R;

public final class RawPreference extends Preference {
    public RawPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        // Runs first so the library has filled the row's views before they are restyled.
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        view.setBackgroundResource(R.drawable.bg_preference_entry);


        Resources resources = this.mContext.getResources();
        int dimension = (int) resources.getDimension(R.dimen.pref_entry_padding_left);
        int dimension2 = (int) resources.getDimension(R.dimen.pref_entry_padding_top);
        int dimension3 = (int) resources.getDimension(R.dimen.pref_entry_padding_right);
        int dimension4 = (int) resources.getDimension(R.dimen.pref_entry_padding_bottom);
        // Only horizontal padding is set, using pref_entry_padding_left on both sides.
        view.setPadding(dimension, 0, dimension, 0);
        // The cast assumes the row's parent supplies RecyclerView.LayoutParams; any other type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // pref_entry_padding_right becomes the bottom margin and pref_entry_padding_bottom the two
        // side margins. Both are changed directly on the current params.
        layoutParams.bottomMargin = dimension3;
        layoutParams.leftMargin = dimension4;
        layoutParams.rightMargin = dimension4;

        // All four icon paddings use pref_entry_padding_top.
        view.findViewById(android.R.id.icon).setPadding(dimension2, dimension2, dimension2, dimension2);
        TextView textView = (TextView) view.findViewById(android.R.id.title);
        textView.setSingleLine(false);
    }
}

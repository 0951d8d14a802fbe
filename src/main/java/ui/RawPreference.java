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

/**
 * Plain preference row that gets the same background, padding, margins and wrapping title as
 * ListPreference.
 */
public final class RawPreference extends Preference {
    public RawPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        View view = holder.itemView;
        view.setBackgroundResource(2131230958);


        Resources resources = this.mContext.getResources();
        int dimension = (int) resources.getDimension(2131166189);
        int dimension2 = (int) resources.getDimension(2131166186);
        int dimension3 = (int) resources.getDimension(2131166187);
        int dimension4 = (int) resources.getDimension(2131166188);
        view.setPadding(dimension, 0, dimension, 0);
        // The cast assumes the row's parent supplies RecyclerView.LayoutParams; any other type throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = dimension3;
        layoutParams.leftMargin = dimension4;
        layoutParams.rightMargin = dimension4;

        view.findViewById(android.R.id.icon).setPadding(dimension2, dimension2, dimension2, dimension2);
        TextView textView = (TextView) view.findViewById(android.R.id.title);
        // Allows long titles to wrap instead of being cut to one line.
        textView.setSingleLine(false);
    }
}

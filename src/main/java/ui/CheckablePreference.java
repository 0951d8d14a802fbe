/*
 * A switch preference whose row is restyled on each bind. It gets a default rectangle background,
 * side padding, bottom and side margins taken from settings dimensions, a padded icon and a title
 * that may wrap.
 */
package ui;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.SwitchPreferenceCompat;

import androidx.preference.PreferenceViewHolder;

public final class CheckablePreference extends SwitchPreferenceCompat {
    public CheckablePreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // itemView is the whole preference row, and every change below applies to that row or to
        // views found in it.
        final View visibilityView = holder.itemView;

        visibilityView.setBackgroundResource(R.drawable.ui_rectangle_default);

        // mContext is the preference's inherited context field, used here only to reach resources.
        final Resources resources = mContext.getResources();

        // Each dimension is converted to whole pixels by truncation.
        final int paddingLeft = (int) resources.getDimension(R.dimen.root_settings_entry_paddingLeft);
        final int iconPadding = (int) resources.getDimension(R.dimen.root_settings_entry_iconPadding);
        final int paddingBottom = (int) resources.getDimension(R.dimen.root_settings_entry_paddingBottom);
        final int paddingRight = (int) resources.getDimension(R.dimen.root_settings_entry_paddingRight);

        // Left and right padding both use paddingLeft, and top and bottom padding are cleared to
        // 0.
        visibilityView.setPadding(paddingLeft, 0, paddingLeft, 0);

        // The cast needs the row's layout params to be RecyclerView.LayoutParams, or a
        // ClassCastException is thrown on bind. The margins set below use paddingRight on both
        // sides.
        final ViewGroup.MarginLayoutParams layoutChangeListener = (RecyclerView.LayoutParams) visibilityView.getLayoutParams();
        layoutChangeListener.bottomMargin = paddingBottom;
        layoutChangeListener.leftMargin = paddingRight;
        layoutChangeListener.rightMargin = paddingRight;

        // findViewById returns null if the row layout has no icon view, and the next line would
        // then throw.
        final View iconView = visibilityView.findViewById(android.R.id.icon);
        iconView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

        final TextView titleView = (TextView) visibilityView.findViewById(android.R.id.title);
        // The title may wrap over several lines instead of being cut to one.
        titleView.setSingleLine(false);
    }
}

/*
 * Preference category header whose title colour is reset on every bind, after the library has
 * bound the row, to the theme's android:textColor value.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;

import androidx.preference.PreferenceViewHolder;

public final class PrefCategory extends PreferenceCategory {
    public PrefCategory(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Uses the resolved TypedValue's data directly as a colour integer.
        TextView textView = (TextView) holder.findViewById(android.R.id.title);
        TypedValue typedValue = new TypedValue();
        this.mContext.getTheme().resolveAttribute(android.R.attr.textColor, typedValue, true);
        textView.setTextColor(typedValue.data);
    }
}

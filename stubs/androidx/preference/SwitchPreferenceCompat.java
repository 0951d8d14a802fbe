// Stand-in for androidx.preference.SwitchPreferenceCompat: a boolean setting; a click flips and
// stores it, the row's checkable widget shows it.
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

public class SwitchPreferenceCompat extends Preference {
    public SwitchPreferenceCompat(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    Object onGetDefaultValue(TypedArray a, int index) { return a.getBoolean(index, false); }

    public boolean isChecked() {
        return getSharedPreferences().getBoolean(getKey(), defaultValue instanceof Boolean && (Boolean) defaultValue);
    }

    public void setChecked(boolean checked) {
        getSharedPreferences().edit().putBoolean(getKey(), checked).apply();
        rebind();
    }

    @Override
    protected void onClick() { setChecked(!isChecked()); }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // Uses the first Checkable found depth-first in the row, while the library looks up its
        // switchWidget view by id.
        Checkable box = findCheckable(holder.itemView);
        if (box != null) box.setChecked(isChecked());
    }

    private static Checkable findCheckable(View view) {
        if (view instanceof Checkable) return (Checkable) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Checkable c = findCheckable(group.getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }
}

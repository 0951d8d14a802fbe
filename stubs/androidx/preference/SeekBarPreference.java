// Stand-in for androidx.preference.SeekBarPreference: an int setting. W = value, X = minimum,
// a0 = the user is dragging the bar; z(value, notify) stores a new value.
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class SeekBarPreference extends Preference {
    public int W;
    public int X;
    public int max = 100;
    public boolean a0;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.max, android.R.attr.min});
        max = a.getInt(0, 100);
        X = a.getInt(1, 0);
        a.recycle();
        W = getSharedPreferences().getInt(getKey(), defaultValue instanceof Integer ? (Integer) defaultValue : X);
    }

    @Override
    Object onGetDefaultValue(TypedArray a, int index) { return a.getInt(index, 0); }

    public final void z(int value, boolean notifyChanged) {
        value = Math.max(X, Math.min(max, value));
        if (value == W) return;
        W = value;
        getSharedPreferences().edit().putInt(getKey(), value).apply();
        if (notifyChanged) rebind();
    }
}

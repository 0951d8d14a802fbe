// Stand-in for androidx.preference.ListPreference: one of android:entries, stored as the matching
// android:entryValues string; a click offers the entries in a dialog.
package androidx.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.Arrays;

public class ListPreference extends Preference {
    private final CharSequence[] entries, entryValues;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.entries, android.R.attr.entryValues});
        entries = a.getTextArray(0);
        entryValues = a.getTextArray(1);
        a.recycle();
    }

    public String getValue() {
        return getSharedPreferences().getString(getKey(), defaultValue == null ? null : defaultValue.toString());
    }

    public void setValue(String value) {
        getSharedPreferences().edit().putString(getKey(), value).apply();
        rebind();
    }

    @Override
    protected void onClick() {
        // Does nothing when either array is missing, while the library's ListPreference throws
        // IllegalStateException when it builds its dialog.
        if (entries == null || entryValues == null) return;
        int checked = Arrays.asList(entryValues).indexOf(getValue());
        new AlertDialog.Builder(mContext).setTitle(getTitle()).setSingleChoiceItems(entries, checked, (dialog, which) -> {
            setValue(entryValues[which].toString());
            dialog.dismiss();
        }).show();
    }
}

// Stand-in for androidx.preference.PreferenceCategory: a titled group header; it is not clicked.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Its bound row still takes clicks, while the library's category is not selectable.
 */
public class PreferenceCategory extends Preference {
    public PreferenceCategory(Context context, AttributeSet attrs) { super(context, attrs); }
}

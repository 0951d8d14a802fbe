// Stand-in for androidx.preference.Preference: a settings row with a key, title and summary read
// from its XML attributes, its value kept in the default SharedPreferences. mContext = its
// context, v() = setSummary; a host binds it to a PreferenceViewHolder row and calls
// performClick when the row is clicked.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class Preference {
    public final Context mContext;
    private final String key;
    private CharSequence title, summary;
    Object defaultValue;
    private u0.l_2 clickListener;
    private PreferenceViewHolder boundHolder;

    public Preference(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.title, android.R.attr.key,
                android.R.attr.summary, android.R.attr.defaultValue}); // ids in ascending order
        title = a.getText(0);
        key = a.getString(1);
        summary = a.getText(2);
        defaultValue = a.peekValue(3) == null ? null : onGetDefaultValue(a, 3);
        a.recycle();
    }

    /** Reads the android:defaultValue attribute into this preference's value type. */
    Object onGetDefaultValue(TypedArray a, int index) { return a.getString(index); }

    public final String getKey() { return key; }

    public final CharSequence getTitle() { return title; }

    public void setTitle(CharSequence text) { title = text; rebind(); }

    public CharSequence getSummary() { return summary; }

    public void setSummary(CharSequence text) { summary = text; rebind(); }

    public final void v(CharSequence text) { setSummary(text); }

    public final void setOnPreferenceClickListener(u0.l_2 listener) { clickListener = listener; }

    /** The default preferences, kept in device-protected storage (the app's settings store) from API 24. */
    public SharedPreferences getSharedPreferences() {
        // The library's PreferenceManager uses the normal credential-protected storage unless told
        // to use device-protected storage, whereas this stub switches on the API level alone.
        Context storage = android.os.Build.VERSION.SDK_INT >= 24 ? mContext.createDeviceProtectedStorageContext() : mContext;
        return storage.getSharedPreferences(mContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** The host's row click: the listener first, then the preference's own action. */
    public final void performClick() {
        // Calls the listener before onClick and always runs onClick, while the library runs
        // onClick first and does nothing for a disabled preference.
        if (clickListener != null) clickListener.a(this);
        onClick();
    }

    protected void onClick() {}

    /** Binds this preference to a row through onBindViewHolder. */
    public final void bind(PreferenceViewHolder holder) {
        boundHolder = holder;
        onBindViewHolder(holder);
        holder.itemView.setOnClickListener(v -> performClick());
    }

    public void onBindViewHolder(PreferenceViewHolder holder) {
        View t = holder.findViewById(android.R.id.title);
        if (t instanceof TextView) ((TextView) t).setText(title);
        View s = holder.findViewById(android.R.id.summary);
        if (s instanceof TextView) {
            ((TextView) s).setText(getSummary());
            s.setVisibility(getSummary() == null || getSummary().length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    final void rebind() { if (boundHolder != null) bind(boundHolder); }
}

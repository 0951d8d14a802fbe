/*
 * Lacks the library's background tinting and its tint setters.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for androidx.appcompat.widget.AppCompatAutoCompleteTextView: the framework's android.widget.AutoCompleteTextView. */
public class AppCompatAutoCompleteTextView extends android.widget.AutoCompleteTextView {
    public AppCompatAutoCompleteTextView(Context context) {
        super(context);
    }

    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

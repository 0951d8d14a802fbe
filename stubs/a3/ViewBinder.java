package a3;

import android.view.View;

/** Stand-in for a library view binder (obfuscated name): bind shows a state on a view. */
public interface ViewBinder {
    void bind(ViewState state, View view, boolean animate);
}

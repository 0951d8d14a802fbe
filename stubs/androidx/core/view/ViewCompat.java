package androidx.core.view;

import android.view.View;

/** Stand-in for androidx.core.view.ViewCompat: animate. */
public final class ViewCompat {
    private ViewCompat() {
    }

    public static ViewPropertyAnimatorCompat animate(View view) {
        return new ViewPropertyAnimatorCompat(view);
    }
}

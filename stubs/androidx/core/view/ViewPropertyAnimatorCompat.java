package androidx.core.view;

import android.view.View;

import java.lang.ref.WeakReference;

/** Stand-in for androidx.core.view.ViewPropertyAnimatorCompat: animates the view it refers to. */
public final class ViewPropertyAnimatorCompat {
    public final WeakReference<View> viewRef;

    public ViewPropertyAnimatorCompat(View view) {
        viewRef = new WeakReference<>(view);
    }

    public ViewPropertyAnimatorCompat translationY(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().translationY(value);
        }
        return this;
    }
}

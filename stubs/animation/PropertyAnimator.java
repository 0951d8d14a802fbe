package animation;

import android.view.View;

import java.lang.ref.WeakReference;

/** Stand-in for androidx.core.view.ViewPropertyAnimatorCompat: animates the view it refers to. */
public final class PropertyAnimator {
    public final WeakReference<View> viewRef;

    public PropertyAnimator(View view) {
        viewRef = new WeakReference<>(view);
    }

    public PropertyAnimator translationY(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().translationY(value);
        }
        return this;
    }
}

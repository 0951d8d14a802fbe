package animation;

import android.view.View;

/** Stand-in for androidx.core.view.ViewCompat.animate. */
public final class ViewAnimations {
    private ViewAnimations() {
    }

    public static PropertyAnimator animate(View view) {
        return new PropertyAnimator(view);
    }
}

package transitions;

import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.ViewGroup;

/** Stand-in for androidx.transition.TransitionManager.beginDelayedTransition, over the framework's. */
public final class TransitionHelper {
    private TransitionHelper() {
    }

    public static void beginTransition(ViewGroup sceneRoot, Transition transition) {
        TransitionManager.beginDelayedTransition(sceneRoot, transition);
    }
}

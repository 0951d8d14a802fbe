package gestures;

import android.content.Context;
import android.view.GestureDetector;

/** Stand-in for androidx.core.view.GestureDetectorCompat: detector is the framework detector it uses. */
public class GestureHelper {
    public final Object detector;

    public GestureHelper(Context context, GestureDetector.OnGestureListener listener) {
        detector = new GestureDetector(context, listener);
    }
}

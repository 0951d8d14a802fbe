package androidx.core.view;

import android.content.Context;
import android.view.GestureDetector;

/** Stand-in for androidx.core.view.GestureDetectorCompat: detector is the framework detector it uses. */
public class GestureDetectorCompat {
    public final Object detector;

    public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
        detector = new GestureDetector(context, listener);
    }
}

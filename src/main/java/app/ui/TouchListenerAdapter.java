/*
 * Touch listener that forwards every event to a wrapped gesture detector and returns the
 * detector's result, adding click handling by variant. Variant 0 clicks on action code 0 and
 * manages the pressed state, while other variants click on code 1.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;

import com.solnera.vradio.MainActivity;

public final class TouchListenerAdapter implements View.OnTouchListener {
    public final int variant;
    public final GestureDetectorCompat gesture;

    public TouchListenerAdapter(GestureDetectorCompat gestureHelper, int i) {
        this.variant = i;
        this.gesture = gestureHelper;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        GestureDetectorCompat gestureHelper = this.gesture;
        switch (this.variant) {
            case 0:
                int i = MainActivity.REQUEST_CODE;
                // Keeps only the low eight bits of the action, so the comparisons below see just
                // the action code. Code 0 clicks and sets pressed, and codes 1, 3 and 4 clear
                // pressed.
                int action = motionEvent.getAction() & 255;
                if (action != 0) {
                    if (action == 1 || action == 3 || action == 4) {
                        view.setPressed(false);
                    }
                } else {
                    view.performClick();
                    view.setPressed(true);
                }
                return ((GestureDetector) gestureHelper.detector).onTouchEvent(motionEvent);
            default:
                // Here the click fires only for action code 1, and the pressed state is left
                // unchanged.
                if ((motionEvent.getAction() & 255) == 1) {
                    view.performClick();
                }
                return ((GestureDetector) gestureHelper.detector).onTouchEvent(motionEvent);
        }
    }
}

/*
 * Turns a fast, mostly vertical downward fling into a D0() call on the owning fragment. The speed
 * threshold depends on which constructor built the listener.
 */
package app.ui2;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class FlingDismissListener extends GestureDetector.SimpleOnGestureListener {

    public final FullscreenBaseFragment owner;
    public final int flingThreshold;

    public FlingDismissListener(FullscreenBaseFragment owner) {
        this.owner = owner;
        // 250 pixels per second, used for the general full-screen fragments.
        this.flingThreshold = 250;
    }

    public FlingDismissListener(NowPlayingFragment owner) {
        this.owner = owner;
        // NowPlayingFragment is stored as a FullscreenBaseFragment and needs a much faster fling,
        // 5000 pixels per second.
        this.flingThreshold = 5000;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onDown(MotionEvent event) {
        // Returning true on down is what lets GestureDetector go on to report the fling for this
        // gesture.
        return true;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        if (event1 != null) {
            if (event2 != null) {
                float deltaX = event2.getX() - event1.getX();
                float deltaY = event2.getY() - event1.getY();
                // Vertical movement must dominate, and velocityY must be positive (downward) and
                // above the threshold. A move of dx 40, dy 300 at 600 px/s passes at 250 but not
                // at 5000. Upward flings never pass.
                if (Math.abs(deltaY) > Math.abs(deltaX) && velocityY > (float) this.flingThreshold) {
                    this.owner.D0();
                    return true;
                }
            }
        }
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

}

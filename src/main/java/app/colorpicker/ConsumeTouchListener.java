/*
 * Swallows every touch event, so none reach anything else.
 */
package app.colorpicker;

import android.view.MotionEvent;
import android.view.View;


public final class ConsumeTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // consume the touch event
        return true;
    }
}

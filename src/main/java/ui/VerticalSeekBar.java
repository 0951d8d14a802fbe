/*
 * SeekBar rotated by -90° around its top-left corner so it runs vertically, with key handling
 * remapped to match.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public final class VerticalSeekBar extends AppCompatSeekBar {

    public VerticalSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setPivotX(0.0f);
        setPivotY(0.0f);
        setRotation(-90.0f);
    }

    // Up/down keys act as right/left on the rotated bar; left/right are ignored
    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key codes 19 to 22 are DPAD_UP, DOWN, LEFT and RIGHT. Returning false for LEFT and RIGHT
        // leaves those keys unhandled, so other views can respond to them.
        if (i != 19) {
            if (i == 20) {
                return super.onKeyDown(21, keyEvent);
            } else if (i != 21 && i != 22) {
                return super.onKeyDown(i, keyEvent);
            }
            return false;
        }
        i = 22;
        return super.onKeyDown(i, keyEvent);
    }
}

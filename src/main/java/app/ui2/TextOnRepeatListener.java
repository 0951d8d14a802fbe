/*
 * Animation listener that sets a fixed text on a TextView each time the animation repeats. Start
 * and end do nothing, so the text changes only between cycles.
 */
package app.ui2;

import android.view.animation.Animation;
import android.widget.TextView;

public final class TextOnRepeatListener implements Animation.AnimationListener {

    public final TextView textView;
    public final String text;

    public TextOnRepeatListener(TextView textView, String text) {
        this.textView = textView;
        this.text = text;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        textView.setText(text);
    }
}

package android.support.v4.media;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for a class the shrinker merged (obfuscated name): androidx.appcompat.app.ActionBar,
 * over the framework's action bar of the activity (C setDisplayHomeAsUpEnabled, D
 * setHomeActionContentDescription, E setHomeAsUpIndicator, G setTitle, k getDisplayOptions),
 * plus the static helpers that its callers use.
 */
public final class a_2 {
    public final ActionBar bar;

    public a_2(ActionBar bar) {
        this.bar = bar;
    }

    public void C(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void D(int resId) {
        bar.setHomeActionContentDescription(resId);
    }

    public void E(Drawable indicator) {
        bar.setHomeAsUpIndicator(indicator);
    }

    public void G(CharSequence title) {
        bar.setTitle(title);
    }

    public int k() {
        return bar.getDisplayOptions();
    }

    /** Play services' Tasks.forException: a task that has already failed with the exception. */
    public static tasks.Task h(Exception e) {
        return tasks.Task.forException(e);
    }
}

/*
 * Thin subclass of the AndroidX media route button that adds only the two-argument inflation
 * constructor.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;

public final class MediaRouteButton extends androidx.mediarouter.app.MediaRouteButton {
    public MediaRouteButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}

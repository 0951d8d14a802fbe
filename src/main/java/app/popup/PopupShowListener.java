/*
 * Runs when the dialog shows, by which time the content sits in its container, and switches that
 * container's height to wrap the content.
 */
package app.popup;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/** The station info sheet opens with its whole content shown: its container wraps the content. */
public final class PopupShowListener implements DialogInterface.OnShowListener {
    public final View content;

    public PopupShowListener(View content) {
        this.content = content;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        View parent = (View) content.getParent();
        if (parent != null && parent.getLayoutParams() != null) {
            parent.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // requestLayout is needed because changing the height in the LayoutParams alone does
            // not trigger a new measure pass.
            parent.requestLayout();
        }
    }
}

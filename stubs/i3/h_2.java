package i3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

/**
 * Stand-in for com.google.android.material.snackbar.BaseTransientBottomBar (obfuscated name): a
 * bar (layout, also named view) shown at the bottom of its parent for duration ms (-1 short, 0
 * long, -2 until dismissed); t is the callback the bar is known by to the SnackbarManager, a(event)
 * dismisses it.
 */
public class h_2 {
    public final Context context;
    public final ViewGroup parent;
    public final Snackbar.SnackbarLayout layout;
    public final View view;
    public final Object t = new Object();
    public boolean hasAction;
    public int duration;

    protected h_2(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.context = parent.getContext();
        this.layout = new Snackbar.SnackbarLayout(context);
        this.view = layout;
        this.duration = duration;
        SnackbarContentLayout content = new SnackbarContentLayout(context);
        content.getMessageView().setText(text);
        layout.addView(content);
    }

    public void show() {
        if (layout.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            parent.addView(layout, params);
        }
        // The bar is attached and shown at once, without the library's slide-in animation.
        SnackbarManager.getInstance().show(this);
    }

    /** dispatchDismiss: the event says why (0 swipe, 1 action, 2 timeout, 3 manual, 4 another bar). */
    public void a(int event) {
        SnackbarManager.getInstance().dismissed(this);
        // Removed at once; the library instead animates the bar out and then calls its callbacks'
        // onDismissed.
        ViewGroup attached = (ViewGroup) layout.getParent();
        if (attached != null) {
            attached.removeView(layout);
        }
    }
}

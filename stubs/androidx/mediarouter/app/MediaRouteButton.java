// Stand-in for androidx.mediarouter.app.MediaRouteButton: a View that draws the remote indicator
// (activated while a route other than the device's own is selected) and, when clicked, shows the
// dialog factory's chooser dialog, or its controller dialog while casting.
package androidx.mediarouter.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.mediarouter.media.MediaRouteSelector;

import java.util.ArrayList;

import androidx.fragment.app.FragmentActivity;
import s0.B_2;
import s0.E_2;
import s0.x_2;

public class MediaRouteButton extends View {
    final E_2 router;
    final x_2 callback;
    MediaRouteSelector selector = new MediaRouteSelector(new ArrayList<>());
    MediaRouteDialogFactory dialogFactory = new MediaRouteDialogFactory();
    Drawable remoteIndicator;
    boolean attached;

    public MediaRouteButton(Context context, AttributeSet attrs) {
        // The attribute set is only passed to View; the library also reads the remote indicator
        // and minimum sizes from it.
        super(context, attrs);
        router = E_2.d(context);
        callback = new x_2() {
            @Override public void d(B_2 route) { refresh(); }
            @Override public void f(B_2 route) { refresh(); }
            @Override public void e(B_2 route) { refresh(); }
            @Override public void h(E_2 r, B_2 route, int reason) { refresh(); }
            @Override public void j(E_2 r, B_2 route, int reason) { refresh(); }
        };
        setClickable(true);
        setContentDescription("Cast");
    }

    public MediaRouteSelector getRouteSelector() {
        return selector;
    }

    public void setRouteSelector(MediaRouteSelector selector) {
        if (selector == null) throw new IllegalArgumentException("selector must not be null");
        if (this.selector.equals(selector)) return;
        if (attached) {
            router.h(callback);
            if (!selector.isEmpty()) router.a(selector, callback, 0);
        }
        this.selector = selector;
        refresh();
    }

    public void setDialogFactory(MediaRouteDialogFactory factory) {
        if (factory == null) throw new IllegalArgumentException("factory must not be null");
        dialogFactory = factory;
    }

    public void setRemoteIndicatorDrawable(Drawable drawable) {
        if (remoteIndicator != null) remoteIndicator.setCallback(null);
        remoteIndicator = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            drawable.setState(getDrawableState());
        }
        requestLayout();
        refresh();
    }

    /** As big as the remote indicator with the padding, within what the parent allows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = remoteIndicator != null ? Math.max(0, remoteIndicator.getIntrinsicWidth()) : 0;
        int height = remoteIndicator != null ? Math.max(0, remoteIndicator.getIntrinsicHeight()) : 0;
        setMeasuredDimension(resolveSize(Math.max(getSuggestedMinimumWidth(), width + getPaddingLeft() + getPaddingRight()), widthMeasureSpec),
                resolveSize(Math.max(getSuggestedMinimumHeight(), height + getPaddingTop() + getPaddingBottom()), heightMeasureSpec));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (!selector.isEmpty()) router.a(selector, callback, 0);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        if (!selector.isEmpty()) router.h(callback);
        super.onDetachedFromWindow();
    }

    /** Casting when the selected route is not the device's own and matches the selector. */
    boolean isRemote() {
        B_2 selected = router.getSelectedRoute();
        return !selected.d() && selected.h(selector);
    }

    void refresh() {
        // Only the activated state is set; the library also tracks connecting routes and animates
        // the indicator.
        setActivated(isRemote());
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (remoteIndicator != null && remoteIndicator.isStateful()) remoteIndicator.setState(getDrawableState());
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == remoteIndicator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (remoteIndicator != null) {
            remoteIndicator.setBounds(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            remoteIndicator.draw(canvas);
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!handled) playSoundEffect(android.view.SoundEffectConstants.CLICK);
        return showDialog() || handled;
    }

    /** Shows the chooser, or the controller while casting; false without a fragment activity. */
    public boolean showDialog() {
        if (!attached) return false;
        FragmentActivity activity = null;
        for (Context c = getContext(); c instanceof ContextWrapper; c = ((ContextWrapper) c).getBaseContext()) {
            if (c instanceof Activity) {
                if (c instanceof FragmentActivity) activity = (FragmentActivity) c;
                break;
            }
        }
        // Returns false here, where the library throws IllegalStateException when the activity is
        // not a FragmentActivity.
        if (activity == null) return false;
        // There is no check for an already shown dialog fragment, which the library makes by tag
        // before showing another.
        if (isRemote()) {
            dialogFactory.b().G0(activity.J(), "android.support.v7.mediarouter:MediaRouteControllerDialogFragment");
        } else {
            f_2 chooser = dialogFactory.a();
            chooser.setRouteSelector(selector);
            chooser.G0(activity.J(), "android.support.v7.mediarouter:MediaRouteChooserDialogFragment");
        }
        return true;
    }
}

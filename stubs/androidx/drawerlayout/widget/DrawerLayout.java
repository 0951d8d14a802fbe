package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.drawer.DrawerListener;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Stand-in for androidx.drawerlayout.widget.DrawerLayout: children laid out with a start or end
 * gravity are drawers, kept off screen until opened (by a call, or by a swipe from the edge of
 * mLeftDragger's size); a tap outside an open drawer closes it. a adds a listener, d closes the
 * drawers, f finds the drawer of a gravity, i gives its lock mode, r opens a drawer; o and q say
 * whether a drawer is open or shows at all, l names a gravity.
 */
public class DrawerLayout extends FrameLayout {
    private final ArrayList<DrawerListener> listeners = new ArrayList<>();
    private Z.d_2 mLeftDragger;
    private View dragged;
    private float downX;

    public DrawerLayout(Context context) {
        this(context, null);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mLeftDragger = new Z.d_2(this);
    }

    private static final class State {
        float offset;
        boolean open;
    }

    private static final WeakHashMap<View, State> STATES = new WeakHashMap<>();

    private static State state(View drawer) {
        State s = STATES.get(drawer);
        if (s == null) {
            s = new State();
            STATES.put(drawer, s);
        }
        return s;
    }

    public void a(DrawerListener listener) {
        listeners.add(listener);
    }

    private int absoluteGravity(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        int g = absoluteGravity(child);
        return g == Gravity.LEFT || g == Gravity.RIGHT;
    }

    /** findDrawerWithGravity */
    public View f(int gravity) {
        int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child) && absoluteGravity(child) == wanted) {
                return child;
            }
        }
        return null;
    }

    /** getDrawerLockMode: drawers here are never locked. */
    public int i(int gravity) {
        return 0;
    }

    /** closeDrawers */
    public void d() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child)) {
                // Each drawer snaps shut at once; the library's closeDrawers slides them closed.
                setOffset(child, 0f);
            }
        }
    }

    /** openDrawer */
    public void r(View drawer) {
        if (!isDrawer(drawer)) {
            throw new IllegalArgumentException("View " + drawer + " is not a sliding drawer");
        }
        if (drawer instanceof NavigationView) {
            ((NavigationView) drawer).refreshItems();
        }
        // The drawer snaps fully open; the library's openDrawer slides it open with an animation.
        setOffset(drawer, 1f);
    }

    /** isDrawerOpen */
    public static boolean o(View drawer) {
        return state(drawer).open;
    }

    /** isDrawerVisible */
    public static boolean q(View drawer) {
        return state(drawer).offset > 0f;
    }

    /** gravityToString */
    public static String l(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }
        return Integer.toHexString(gravity);
    }

    private void setOffset(View drawer, float offset) {
        State s = state(drawer);
        boolean wasOpen = s.open;
        s.offset = offset;
        place(drawer);
        for (DrawerListener l : new ArrayList<>(listeners)) {
            l.onSlide(offset);
        }
        if (offset == 1f && !wasOpen) {
            s.open = true;
            for (DrawerListener l : new ArrayList<>(listeners)) {
                l.onOpened(drawer);
            }
        } else if (offset == 0f && wasOpen) {
            s.open = false;
            for (DrawerListener l : new ArrayList<>(listeners)) {
                l.onClosed(drawer);
            }
        }
    }

    private void place(View drawer) {
        float hidden = drawer.getWidth() * (1f - state(drawer).offset);
        drawer.setTranslationX(absoluteGravity(drawer) == Gravity.LEFT ? -hidden : hidden);
        drawer.setVisibility(state(drawer).offset > 0f ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child)) {
                place(child);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = null;
            // Only a left drawer can be dragged from its edge; the library also drags a right
            // drawer in from the right edge.
            View start = f(Gravity.LEFT);
            if (start != null && !q(start) && ev.getX() <= mLeftDragger.mEdgeSize) {
                dragged = start;
                downX = ev.getX();
                return true;
            }
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isDrawer(child) && o(child) && !hit(child, ev)) {
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    private static boolean hit(View child, MotionEvent ev) {
        float x = ev.getX() - child.getTranslationX();
        return x >= child.getLeft() && x < child.getRight() && ev.getY() >= child.getTop() && ev.getY() < child.getBottom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null && dragged.getWidth() > 0) {
                    float offset = Math.max(0f, Math.min(1f, (ev.getX() - downX) / dragged.getWidth()));
                    state(dragged).offset = offset;
                    place(dragged);
                    for (DrawerListener l : new ArrayList<>(listeners)) {
                        l.onSlide(offset);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged != null) {
                    // Release speed is ignored and only more than half showing opens, so 150px out
                    // of a 300px drawer (0.5) closes; the library also settles by fling velocity.
                    boolean open = state(dragged).offset > 0.5f;
                    if (open) {
                        r(dragged);
                    } else {
                        setOffset(dragged, 0f);
                    }
                    dragged = null;
                } else {
                    // Any gesture that ends here without a drag closes the drawers, however far it
                    // moved; the library closes them only on a tap on the content within the touch
                    // slop.
                    d();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}

package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for androidx.coordinatorlayout.widget.CoordinatorLayout: a FrameLayout whose children
 * may carry a behavior (app:layout_behavior, a class name); after each layout and when a child
 * goes, the behaviors hear about the children they depend on.
 */
public class CoordinatorLayout extends FrameLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    public CoordinatorLayout(Context context) {
        super(context);
    }

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        LayoutParams params = new LayoutParams(getContext(), attrs);
        // A bare name with no dot is used exactly as given, whereas the library prefixes its own
        // widget package to such names.
        String name = attrs.getAttributeValue(APP_NS, "layout_behavior");
        if (name != null) {
            if (name.startsWith(".")) {
                name = getContext().getPackageName() + name;
            }
            try {
                params.behavior = (Behavior) Class.forName(name).getConstructor(Context.class, AttributeSet.class)
                        .newInstance(getContext(), attrs);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not inflate Behavior subclass " + name, e);
            }
        }
        return params;
    }

    private static Behavior behaviorOf(View child) {
        return child.getLayoutParams() instanceof LayoutParams ? ((LayoutParams) child.getLayoutParams()).behavior : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // After every layout, each depending pair is told whether or not the dependency moved, and
        // children keep FrameLayout order, whereas the library sorts dependencies first and
        // reports only changed bounds.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Behavior behavior = behaviorOf(child);
            if (behavior == null) {
                continue;
            }
            for (int j = 0; j < getChildCount(); j++) {
                View other = getChildAt(j);
                if (other != child && behavior.layoutDependsOn(this, child, other)) {
                    behavior.onDependentViewChanged(this, child, other);
                }
            }
        }
    }

    @Override
    public void onViewRemoved(View removed) {
        super.onViewRemoved(removed);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Behavior behavior = behaviorOf(child);
            if (behavior != null && behavior.layoutDependsOn(this, child, removed)) {
                behavior.onDependentViewRemoved(this, child, removed);
            }
        }
    }

    /** CoordinatorLayout.LayoutParams: a FrameLayout's, with the child's behavior. */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public Behavior behavior;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /** CoordinatorLayout.Behavior. */
    public abstract static class Behavior {
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            return false;
        }

        public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
            return false;
        }

        public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        }
    }
}

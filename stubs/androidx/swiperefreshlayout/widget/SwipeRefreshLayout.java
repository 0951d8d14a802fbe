package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout: pulling its content down
 * from the top past a threshold shows the spinner and calls the refresh listener. E_3, K, L and V
 * are the spinner's scale flag, start and end offsets and custom-start flag (setProgressViewOffset),
 * f puts the spinner back, p says it is refreshing.
 */
public class SwipeRefreshLayout extends FrameLayout {
    public boolean E_3;
    public int K;
    public int L;
    public boolean V;
    public boolean p;

    private final ProgressBar spinner;
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener listener;
    private float downY;
    private boolean dragging;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * density);
        L = threshold;
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        int size = (int) (40 * density);
        addView(spinner, new LayoutParams(size, size, android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        p = refreshing;
        f();
    }

    public boolean isRefreshing() {
        return p;
    }

    public void setColorSchemeColors(int... colors) {
        // Only the first color tints the spinner here, while the library cycles the spinner's arc
        // through all the given colors.
        if (colors.length > 0) {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[0]));
        }
    }

    public void setProgressBackgroundColorSchemeColor(int color) {
        // Colors the ProgressBar's own rectangular background, not the circle behind the spinner
        // that the library colors.
        spinner.setBackgroundColor(color);
    }

    /** Shows the spinner at its end offset while refreshing, and hides it otherwise. */
    public void f() {
        spinner.setTranslationY(L - spinner.getLayoutParams().height);
        spinner.setVisibility(p ? VISIBLE : GONE);
        spinner.bringToFront();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        if (!isEnabled() || p || content == null || content.canScrollVertically(-1)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || p) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // A release past the threshold starts refreshing. The spinner here stays hidden
                // during the drag, unlike the library, which moves and grows it as the content is
                // pulled.
                boolean pulled = dragging && ev.getY() - downY > threshold;
                dragging = false;
                if (pulled) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** SwipeRefreshLayout.OnRefreshListener. */
    public interface OnRefreshListener {
        void onRefresh();
    }
}

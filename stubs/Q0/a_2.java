package Q0;

import android.view.View;

/**
 * Stand-in for androidx.customview.widget.ViewDragHelper.Callback (obfuscated name): e/f clamp
 * the dragged view's left/top, p its horizontal range, A says whether a pointer may capture it,
 * t tells of the capture, u of a drag-state change, v of a move and w of the release.
 */
public abstract class a_2 {
    public int e(View child, int left) {
        return 0;
    }

    public int f(View child, int top) {
        return 0;
    }

    public int p(View child) {
        return 0;
    }

    public abstract boolean A(View child, int pointerId);

    public void t(View child, int pointerId) {
    }

    public void u(int state) {
    }

    public void v(View child, int left, int top) {
    }

    public void w(View child, float xVelocity, float yVelocity) {
    }
}

/*
 * Answers edge-dependent geometry questions for a SideSheetBehavior, with each override branching
 * on edge and mirroring the other side. The values from r, p, s, t and u are computed from the
 * behavior's y, z, A and B fields. f turns a position into a fraction between r (edge 0) or z and
 * p. B, C, D and L are yes/no tests on velocities and view edges, while N, O, e and n write or
 * read the margin on the anchored side. Nothing is cached, so results follow the behavior's fields
 * as they change.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * Sheet geometry for a {@link SideSheetBehavior}: edge 0 anchors the sheet to the left,
 * any other value to the right.
 */
public final class SideSheetDragCallback extends a.a_2 {

    public final SideSheetBehavior behavior;
    public final int edge;

    public SideSheetDragCallback(final SideSheetBehavior behavior, final int edge) {
        super();
        this.edge = edge;
        this.behavior = behavior;
    }

    @Override
    public final boolean B(final float velocity) {
        switch (this.edge) {
            case 0:
                // Edge 0 accepts only positive velocity and the other edge only negative; zero
                // gives false for both.
                return velocity > 0.0F;
            default:
                return velocity < 0.0F;
        }
    }

    @Override
    public final boolean C(final View view) {
        int right;
        switch (this.edge) {
            case 0:
                right = view.getRight();
                final int midpoint;
                // Example: with p() 300 and r() -320 the threshold is 310, so a view whose right
                // edge is 200 gives true.
                midpoint = (this.p() - this.r()) / 2;

                return (boolean) (right < midpoint);
            default:
                // Example: with p() 780 and z 1080 the threshold is 930, so a left edge of 1000
                // gives true.
                return view.getLeft() > (this.p() + this.behavior.z) / 2;
        }
    }

    @Override
    public final boolean D(final float velocityX, final float velocityY) {
        switch (this.edge) {
            case 0:
                // Both edges apply the same test: the horizontal speed must exceed the vertical
                // one and also 500, e.g. (600, 100) gives true and (400, 10) false.
                if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > (float) 500) {
                    return true;
                }
                break;
            default:
                if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(velocityX) > (float) 500) {
                    return true;
                }
        }

        return false;
    }

    @Override
    public final boolean L(final View view, final float velocity) {
        boolean flag;
        float edgePosition;
        switch (this.edge) {
            case 0:
                edgePosition = (float) view.getLeft();
                final SideSheetBehavior leftSheet = this.behavior;
                // Projects the left edge by x times velocity; e.g. left -100, x 0.1 and velocity
                // 1000 give 0, which is within 0.5, so the result is false.
                if (Math.abs(edgePosition + leftSheet.x * velocity) > 0.5F) {
                    return true;
                }
                break;
            default:
                // The other edge projects the right edge instead, with the same 0.5 threshold.
                edgePosition = (float) view.getRight();
                flag = true;
                final SideSheetBehavior rightSheet = this.behavior;
                if (Math.abs(edgePosition + rightSheet.x * velocity) > 0.5F) {
                    return flag;
                }
        }

        flag = false;
        return flag;
    }

    @Override
    public final void N(final ViewGroup.MarginLayoutParams params, final int margin) {
        switch (this.edge) {
            case 0:
                params.leftMargin = margin;
                break;
            default:
                params.rightMargin = margin;
        }
    }

    @Override
    public final void O(final ViewGroup.MarginLayoutParams params, final int position, final int margin) {
        switch (this.edge) {
            case 0:
                // Nothing is written when position exceeds z.
                if (position <= this.behavior.z) {
                    params.leftMargin = margin;
                }

                return;
            default:
                SideSheetBehavior sheet;
                if (position <= (sheet = this.behavior).z) {
                    // Here the margin argument is ignored and the right margin is derived from
                    // position, e.g. z 1080 and position 800 give 280.
                    params.rightMargin = sheet.z - position;
                }

        }
    }

    /**
     * Returns the anchored side's margin, the same value n returns.
     */
    @Override
    public final int e(final ViewGroup.MarginLayoutParams params) {
        int margin;
        switch (this.edge) {
            case 0:
                margin = params.leftMargin;
                break;
            default:
                margin = params.rightMargin;
        }

        return margin;
    }

    @Override
    public final float f(final int position) {
        float start;
        float current;
        float end;
        switch (this.edge) {
            case 0:
                start = (float) this.r();
                current = (float) position;
                end = (float) this.p();
                // For edge 0, e.g. r() -300, p() 0 and position -150 give 0.5; equal r() and p()
                // make the float division yield NaN or infinity rather than throw.
                return (current - start) / (end - start);
            default:
                start = (float) this.behavior.z;
                current = (float) position;
                end = (float) this.p();
                // Example: z 1080, p() 780 and position 930 give 150/300 = 0.5; when y and B sum
                // to 0 and z is non-negative, p() equals z and the result is NaN or infinity.
                return (start - current) / (start - end);
        }
    }

    @Override
    public final int n(final ViewGroup.MarginLayoutParams params) {
        int margin;
        switch (this.edge) {
            case 0:
                margin = params.leftMargin;
                break;
            default:
                margin = params.rightMargin;
        }

        return margin;
    }

    @Override
    public final int p() {
        int result;
        SideSheetBehavior sheet;
        switch (this.edge) {
            case 0:
                sheet = this.behavior;
                // Clamped at 0 on both edges, so p() is never negative; e.g. A 200 and B -250 give
                // 0.
                result = Math.max(0, sheet.A + sheet.B);
                break;
            default:
                sheet = this.behavior;
                result = Math.max(0, sheet.z - sheet.y - sheet.B);
        }

        return result;
    }

    @Override
    public final int r() {
        int result;
        SideSheetBehavior sheet;
        switch (this.edge) {
            case 0:
                sheet = this.behavior;
                result = -sheet.y - sheet.B;
                break;
            default:
                result = this.behavior.z;
        }

        return result;
    }

    @Override
    public final int s() {
        int result;
        switch (this.edge) {
            case 0:
                result = this.behavior.B;
                break;
            default:
                result = this.behavior.z;
        }

        return result;
    }

    @Override
    public final int t() {
        int result;
        switch (this.edge) {
            case 0:
                result = -this.behavior.y;
                break;
            default:
                result = this.p();
        }

        return result;
    }

    @Override
    public final int v(final CoordinatorLayout layout) {
        int result;
        switch (this.edge) {
            case 0:
                result = layout.getLeft();
                break;
            default:
                result = layout.getRight();
        }

        return result;
    }

    @Override
    public final int w() {
        final byte result;
        switch (this.edge) {
            case 0:
                result = 1;
                break;
            default:
                result = 0;
        }

        return result;
    }

    @Override
    public final int u(final View view) {
        int result;
        switch (this.edge) {
            case 0:
                result = view.getRight() + this.behavior.B;
                break;
            default:
                result = view.getLeft() - this.behavior.B;
        }

        return result;
    }
}

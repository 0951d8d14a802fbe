package com.google.android.material.sidesheet;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Stand-in for com.google.android.material.sidesheet.SideSheetBehavior: u is the state (3
 * expanded, 5 hidden, 1 dragging, 2 settling), n the geometry of its edge, v the drag helper, x
 * the hide friction, y the inner margin, z the parent width, A the child's left margin, B the child
 * width; e sets the state and moves the sheet (sheet) there, f records a reached state.
 */
public class SideSheetBehavior extends CoordinatorLayout.Behavior {
    public a.a_2 n;
    public int u = 5;
    public Z.DragHelper v;
    public float x = 0.1f;
    public int y;
    public int z;
    public int A;
    public int B;
    public View sheet;

    /** setState */
    public void e(int state) {
        if (state != 3 && state != 5) {
            throw new IllegalArgumentException("STATE_" + state + " should not be set externally.");
        }
        if (sheet == null || n == null) {
            f(state);
            return;
        }
        int left = state == 3 ? n.r() : n.p();
        // Jumps the sheet straight into place, where the material library animates it there
        // through the settling state.
        sheet.offsetLeftAndRight(left - sheet.getLeft());
        f(state);
    }

    /** setStateInternal */
    public void f(int state) {
        u = state;
        if (sheet != null) {
            sheet.setVisibility(state == 5 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}

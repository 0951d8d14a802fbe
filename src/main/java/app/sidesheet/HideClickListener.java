/*
 * On each c callback, passes the requestedState fixed at construction to the behavior's e method
 * and returns true whatever view was given.
 */
package app.sidesheet;

import T.o_2;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class HideClickListener implements o_2 {

    public final SideSheetBehavior behavior;
    public final int requestedState;

    public HideClickListener(final SideSheetBehavior behavior, final int requestedState) {
        super();
        this.behavior = behavior;
        this.requestedState = requestedState;
    }

    @Override
    public final boolean c(View view) {
        this.behavior.e(this.requestedState);
        return true;
    }
}

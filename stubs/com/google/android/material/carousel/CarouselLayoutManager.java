package com.google.android.material.carousel;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Stand-in for com.google.android.material.carousel.CarouselLayoutManager: a horizontal list
 * whose s0() refreshes its keyline layout.
 */
public class CarouselLayoutManager extends LinearLayoutManager {
    public CarouselLayoutManager(Context context) {
        super(HORIZONTAL);
    }

    /** refreshKeylineState: lays the items out again from the first one shown. */
    public void s0() {
        // No keylines here: it only lays items out again from saved state.
        onRestoreInstanceState(onSaveInstanceState());
    }
}

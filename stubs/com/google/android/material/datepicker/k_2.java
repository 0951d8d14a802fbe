package com.google.android.material.datepicker;

/**
 * Stand-in for com.google.android.material.datepicker.MaterialDatePicker (obfuscated name): H0 is
 * requireSelection, which throws when nothing is selected (as the caller expects).
 */
public class k_2 {
    public Long selection;

    public Long H0() {
        if (selection == null) {
            throw new IllegalStateException("No selection");
        }
        return selection;
    }
}

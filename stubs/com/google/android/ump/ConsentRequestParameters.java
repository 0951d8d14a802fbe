package com.google.android.ump;

// Stand-in for com.google.android.ump.ConsentRequestParameters; g3.e_2, the shrunk name MainActivity
// uses, holds the work.
public class ConsentRequestParameters extends g3.e_2 {
    public ConsentRequestParameters() {
        super(0);
    }
}

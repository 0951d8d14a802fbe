package com.google.android.gms.internal.cast;

// Stand-in for the Cast framework's internal request that sends session options (an OptionBuilder).
public class B_2 implements Runnable {
    public final consent.OptionBuilder options;

    public B_2(consent.OptionBuilder options) {
        this.options = options;
    }

    @Override
    public void run() {
        u_2.i.log("option %d enabled = %b", options.id, options.enabled);
    }
}

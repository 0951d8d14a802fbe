package com.google.android.gms.internal.cast;

// Stand-in for the Cast framework's session-transfer timeout: when it fires, the transfer that is
// still being prepared is given up.
public class t_2 implements Runnable {
    private final u_2 owner;

    public t_2(u_2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        u_2.i.log("transfer with type = %d has timed out", owner.e);
        owner.h = null;
        owner.g = null;
        owner.e = 0;
    }
}

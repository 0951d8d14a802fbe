package androidx.fragment.app;

import androidx.activity.result.contract.ActivityResultContract;

/** Stand-in for the launcher that Fragment.registerForActivityResult returns (obfuscated name). */
public final class q_2 extends f.h_2 {
    private final Fragment fragment;

    public q_2(Fragment fragment, f.b_2 callback, ActivityResultContract contract) {
        super(null, callback, contract);
        this.fragment = fragment;
    }

    @Override
    protected androidx.activity.l_2 host() {
        return fragment.Q();
    }
}

package com.google.android.gms.internal.cast;

// Stand-in for the listener of the session snapshot task in a session transfer: success keeps the
// snapshot (h), failure gives it up.
public class s_2 implements tasks.Task.SuccessListener, tasks.Task.FailureListener {
    private final u_2 owner;

    public s_2(u_2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        owner.h = (castmedia.SessionState) result;
    }

    @Override
    public void onFailure(Exception e) {
        u_2.i.log("Fail to store SessionState: %s", e);
        owner.h = null;
    }
}

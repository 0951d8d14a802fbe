package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads internal executor type: runs tasks on the main looper.
public class zzfxd implements java.util.concurrent.Executor {
    private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}

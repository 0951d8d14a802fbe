package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads banner loader: no ad comes from a network, so each load fails with
// "no fill" (3) on the main looper, through the listener the code gave.
public class zzbtx {
    private final android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());

    public zzbtx(android.content.Context context, app.ads.AdSize size, A1.g request, Object unused) {
    }

    public void zzb(final app.query.AdListener listener) {
        main.post(() -> listener.onAdFailedToLoad(3));
    }
}

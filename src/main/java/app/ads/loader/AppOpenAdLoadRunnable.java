/*
 * Carries an app-open ad load to another thread. The constructor captures the context, ad unit id,
 * request adapter, flags and callback, and run() passes them to a new zzban and calls its zza. An
 * IllegalStateException from that call is handed with the "AppOpenAd.load" label to the zzbuj for
 * the context, so it does not escape run().
 */
package app.ads.loader;

import ads.LoadCallbackAdapter;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbuj;

public final class AppOpenAdLoadRunnable implements Runnable {

    public final Context context;
    public final String adUnitId;
    public final LoadCallbackAdapter request;
    public final AppOpenAdLoader loadCallback;
    public final int flags;

    public AppOpenAdLoadRunnable(Context c, String unitId, LoadCallbackAdapter req, int flag, AppOpenAdLoader load) {
        this.context = c;
        this.flags = flag;
        this.adUnitId = unitId;
        this.request = req;
        this.loadCallback = load;
    }

    @Override
    public final void run() {
        Context k0 = this.context;
        int s0 = this.flags;
        String s1 = this.adUnitId;
        LoadCallbackAdapter c0 = this.request;
        AppOpenAdLoader l0 = this.loadCallback;
        // 加载广告
        try {
            (new com.google.android.gms.internal.ads.zzban(k0, s1, c0.request, s0, l0)).zza();
        } catch (IllegalStateException e) {
            zzbuj zzbuj = com.google.android.gms.internal.ads.zzbuj.zza(k0);
            zzbuj.zzh(e, "AppOpenAd.load");
        }
    }
}

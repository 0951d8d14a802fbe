package com.google.android.gms.internal.ads;

// Stand-in for the Mobile Ads network: no ad comes from a network. Every load ends as failed
// ("no fill", code 3), reported on the main looper to the callback the code registered.
public final class AdNetwork {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdNetwork() {
    }

    public static void failLoad(final Object callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (callback instanceof ads.AdLoadCallback) {
                ((ads.AdLoadCallback) callback).onAdFailedToLoad(ERROR_CODE_NO_FILL);
            } else if (callback instanceof ads.BaseLoadCallback) {
                ((ads.BaseLoadCallback) callback).onAdFailedToLoad(ERROR_CODE_NO_FILL);
            } else if (callback instanceof app.query.AdListener) {
                ((app.query.AdListener) callback).onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}

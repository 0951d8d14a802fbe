/*
 * Declares an abstract ad loader whose static entry point only validates its inputs before ending
 * in an exception, so no ad is ever loaded through it.
 */
package ads.manager;

import adformats.AdObject;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

public abstract class AdManagerAdLoader extends AdObject {

    // Checks the arguments, then always throws a NullPointerException.
    public static void load(Context context, String adUnitId,
                            AdManagerRequestBase adManagerAd,
                            AdManagerListener callback) {
        // The checks run in this order, so a null context is reported before a null ad unit id or
        // request; the callback is never checked.
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.");
        Preconditions.checkNotNull(adManagerAd, "AdManagerAdRequest cannot be null.");
        throw null;
    }

}

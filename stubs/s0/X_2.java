// Stand-in for androidx.mediarouter.media.MediaRouter.ControlRequestCallback (obfuscated):
// b() = onResult; a() = onError, which the shrinker left as a static no-op.
package s0;

import android.os.Bundle;

public class X_2 {
    public static void a(Bundle data, String error) {
    }

    public void b(Bundle data) {
    }
}

// Stand-in for androidx.mediarouter.media.MediaRouter.ControlRequestCallback (renamed; s0.X_2 is the
// same): onResult; deliverError is the static no-op onError.
package app.route;

import android.os.Bundle;

public class ControllerRequest extends s0.X_2 {
    public void onResult(Bundle data) {
        b(data);
    }

    public static void deliverError(Bundle data, String error) {
        a(data, error);
    }
}

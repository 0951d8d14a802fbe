// Stand-in for androidx.mediarouter.app.MediaRouteChooserDialogFragment (obfuscated):
// I0() = onCreateChooserDialog; the dialog gets the fragment's route selector.
package androidx.mediarouter.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.mediarouter.media.MediaRouteSelector;

public class f_2 extends androidx.fragment.app.p_2 {
    MediaRouteSelector selector;

    public final void setRouteSelector(MediaRouteSelector selector) {
        // Only stores the selector, while the library rejects null and also passes a new selector
        // to a dialog already shown.
        this.selector = selector;
    }

    public e_2 I0(Context context) {
        return new e_2(context, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        e_2 dialog = I0(w0());
        if (selector != null) dialog.setRouteSelector(selector);
        return dialog;
    }
}

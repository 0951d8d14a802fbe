// Stand-in for androidx.mediarouter.app.MediaRouteControllerDialogFragment (obfuscated):
// H0() = onCreateControllerDialog.
package androidx.mediarouter.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class r_2 extends androidx.fragment.app.p_2 {
    public q_2 H0(Context context) {
        return new q_2(context, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return H0(w0());
    }
}

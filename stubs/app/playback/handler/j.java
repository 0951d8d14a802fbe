package app.playback.handler;

import android.content.Context;

/** Stand-in for androidx.appcompat.app.AlertDialog (obfuscated name); AlertDialogBuilder fills it. */
public class j extends DialogView {
    public j(Context context) {
        super(context);
    }
}

package app.playback.handler;

import android.content.Context;

/** Stand-in for androidx.appcompat.app.AppCompatDialog: the framework's AlertDialog window. */
public class DialogView extends android.app.AlertDialog {
    public DialogView(Context context) {
        super(context);
    }
}

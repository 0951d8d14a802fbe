package app.playback.handler;

import android.content.Context;

/**
 * Stand-in for androidx.appcompat.app.AppCompatDialog as the base of the AlertDialog stand-in: the
 * framework's AlertDialog window. It stays apart from the androidx.appcompat.app.AppCompatDialog
 * stand-in (a plain Dialog, which bottom sheets extend), as an alert needs the framework's alert layout.
 */
public class DialogView extends android.app.AlertDialog {
    public DialogView(Context context) {
        super(context);
    }
}

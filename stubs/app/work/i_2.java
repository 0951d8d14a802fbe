package app.work;

import android.content.Context;
import android.view.View;

import i3.SnackbarManager;

/**
 * Stand-in for androidx.appcompat.widget.PopupMenu (obfuscated name, as d1.i_2), merged with the
 * static SnackbarManager.getInstance (j).
 */
public class i_2 extends d1.i_2 {
    public i_2(Context context, View anchor) {
        super(context, anchor);
    }

    public static SnackbarManager j() {
        return SnackbarManager.getInstance();
    }
}

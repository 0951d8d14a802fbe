/*
 * Dialog button listener whose variant, fixed at construction, picks what a click does: every
 * variant except 5 cancels the dialog whose button was pressed, while variant 5 returns and leaves
 * the dialog open.
 */
package app.ui;

import android.content.DialogInterface;

import app.ui2.RecordingsFragment;

import com.solnera.vradio.MainActivity;

public final class CancelListener implements DialogInterface.OnClickListener {
    /**
     * Values outside 0 to 10 fall to the default branch, which also cancels the dialog.
     */
    public final int variant;

    /**
     * Any int is accepted, and onClick reads it on each click, so one class serves the buttons of
     * several dialogs.
     */
    public CancelListener(int i) {
        this.variant = i;
    }

    private final void ignoreClick(DialogInterface dialogInterface, int i) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.variant) {
            case 0:
                int i2 = MainActivity.REQUEST_CODE;
                dialogInterface.cancel();
                return;
            case 1:
                dialogInterface.cancel();
                return;
            case 2:
                dialogInterface.cancel();
                return;
            case 3:
                dialogInterface.cancel();
                return;
            case 4:
                String str = RecordingsFragment.MEDIA_PERMISSION;
                dialogInterface.cancel();
                return;
            // The only variant that leaves the dialog untouched; the click is ignored.
            case 5:
                break;
            case 6:
                dialogInterface.cancel();
                break;
            case 7:
                dialogInterface.cancel();
                return;
            case 8:
                dialogInterface.cancel();
                return;
            case 9:
                dialogInterface.cancel();
                return;
            case 10:
                dialogInterface.cancel();
                return;
            default:
                dialogInterface.cancel();
                return;
        }
    }
}

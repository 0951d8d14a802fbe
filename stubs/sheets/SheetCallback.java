package sheets;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Stand-in for BottomSheetDialog's sheet callback (an anonymous BottomSheetCallback in the
 * library): keeps the sheet's state (3 expanded, 5 hidden); a hidden sheet closes its dialog.
 */
public class SheetCallback {
    private final BottomSheetDialog dialog;
    public int state;

    public SheetCallback(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    public void onStateChanged(int newState) {
        state = newState;
        if (newState == 5 && dialog.isShowing()) {
            // BottomSheetDialog's own callback calls cancel() here, which also runs its cancel
            // listener.
            dialog.dismiss();
        }
    }
}

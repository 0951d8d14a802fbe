package sheets;

/**
 * Stand-in for BottomSheetDialog's sheet callback: keeps the sheet's state (3 expanded, 5
 * hidden); a hidden sheet closes its dialog.
 */
public class SheetCallback {
    private final SimpleDialog dialog;
    public int state;

    public SheetCallback(SimpleDialog dialog) {
        this.dialog = dialog;
    }

    public void onStateChanged(int newState) {
        state = newState;
        if (newState == 5 && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

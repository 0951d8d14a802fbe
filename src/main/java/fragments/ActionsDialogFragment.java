package fragments;

/**
 * The dialog that MainActivity.showActionsDialog() opens. Nothing in the app calls that method,
 * and nothing tells what the dialog held, so it is a plain dialog fragment.
 */
public final class ActionsDialogFragment extends androidx.fragment.app.p_2 {
}

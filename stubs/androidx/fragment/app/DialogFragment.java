package androidx.fragment.app;

/** Stand-in for androidx.fragment.app.DialogFragment; p_2 does the work. */
public class DialogFragment extends p_2 {
}

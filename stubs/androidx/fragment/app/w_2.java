package androidx.fragment.app;

/** Stand-in for androidx.fragment.app.Fragment under its obfuscated name; Fragment does the work. */
public class w_2 extends Fragment {
}

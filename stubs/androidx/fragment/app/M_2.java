package androidx.fragment.app;

/** Stand-in for androidx.fragment.app.FragmentManager under its obfuscated name; FragmentManager does the work. */
public class M_2 extends FragmentManager {
    public M_2(FragmentActivity host) {
        super(host);
    }
}

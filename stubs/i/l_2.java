package i;

/** Stand-in for androidx.fragment.app.FragmentActivity (obfuscated name); the FragmentActivity stand-in extends it and does the work. */
public class l_2 extends androidx.activity.l_2 {
}

package j3;

import com.google.android.material.textfield.TextInputLayout;

/** Stand-in for material's EndCompoundLayout (obfuscated name): h is its text input layout. */
public class p_2 {
    public final TextInputLayout h;

    public p_2(TextInputLayout layout) {
        h = layout;
    }
}

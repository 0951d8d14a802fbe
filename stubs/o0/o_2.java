package o0;

// Stand-in for com.google.crypto.tink KeysetManager/KeysetHandle (i()=getPrimitive) – used by androidx.core.google.shortcuts.
public class o_2 {
}

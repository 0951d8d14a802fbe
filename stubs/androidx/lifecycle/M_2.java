package androidx.lifecycle;

/** Stand-in for androidx.lifecycle.ViewModel (obfuscated name), the base of a retained model object. */
public abstract class M_2 {
}

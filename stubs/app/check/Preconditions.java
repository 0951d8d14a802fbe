package app.check;

// Stand-in for kotlin.jvm.internal.Intrinsics (checkNotNull) – or androidx Preconditions.
public class Preconditions {
}

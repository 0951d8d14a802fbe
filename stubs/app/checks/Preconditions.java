package app.checks;

// Stand-in for kotlin.jvm.internal.Intrinsics (checkNotNull).
public class Preconditions {
}

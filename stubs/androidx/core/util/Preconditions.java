package androidx.core.util;

/** Stand-in for androidx.core.util.Preconditions. */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}

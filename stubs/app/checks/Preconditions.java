package app.checks;

// Stand-in for the Kotlin runtime's Intrinsics (checkNotNull with the value's name).
public class Preconditions {
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}

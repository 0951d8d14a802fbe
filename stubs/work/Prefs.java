package work;

/** Stand-in for androidx.core.util.Preconditions (obfuscated name). */
public final class Prefs {
    private Prefs() {
    }

    public static void checkArgument(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}

package U2;

/** Stand-in for Kotlin's Intrinsics.throwUninitializedPropertyAccessException (obfuscated name). */
public final class g_2 {
    private g_2() {
    }

    public static void h(String propertyName) {
        // Kotlin throws UninitializedPropertyAccessException instead.
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}

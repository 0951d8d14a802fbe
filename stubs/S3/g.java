package S3;

// Stand-in for the Kotlin runtime's Intrinsics (e = checkNotNullParameter).
public class g {
    public static void e(Object value, String name) {
        if (value == null) {
            // The Kotlin message also names the method.
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }
}

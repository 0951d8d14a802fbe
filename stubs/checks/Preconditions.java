package checks;

// Stand-in for the Kotlin runtime's Intrinsics: the null checks that compiled Kotlin code calls,
// and areEqual.
public class Preconditions {
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            // Kotlin's Intrinsics also names the calling method in this message; this stub gives
            // only the parameter.
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    public static void checkParameter(Object value, String name) {
        checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void checkExpression(Object value, String expression) {
        checkNotNullExpressionValue(value, expression);
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}

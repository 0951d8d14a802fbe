package app.lang;

// Stand-in for the Kotlin runtime's Intrinsics: checkNotNull, and the message and stack trace of
// the NullPointerException it throws.
public class Preconditions {
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            NullPointerException e = new NullPointerException(buildNullMessage(name));
            sanitizeStackTrace(e, Preconditions.class.getName());
            throw e;
        }
    }

    public static String buildNullMessage(String name) {
        // The message names only the parameter, unlike Kotlin's, which also names the class and
        // method that were called.
        return "Parameter specified as non-null is null: parameter " + name;
    }

    /** Drops the frames of the checking class, so the trace starts at the caller. */
    public static Throwable sanitizeStackTrace(Throwable throwable, String className) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(java.util.Arrays.copyOfRange(trace, last + 1, trace.length));
        return throwable;
    }
}

package B0;

// Stand-in for the Kotlin runtime's helper that turns a left-over element into the error to throw.
public class ErrorHelper {
    public static RuntimeException fromIterator(java.util.Iterator iterator) {
        Object next = iterator.next();
        if (next instanceof RuntimeException) {
            return (RuntimeException) next;
        }
        if (next instanceof Throwable) {
            return new RuntimeException((Throwable) next);
        }
        return new IllegalStateException(String.valueOf(next));
    }
}

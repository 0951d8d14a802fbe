package app.appset;

// Stand-in for the Kotlin runtime's Triple (first, second, third).
public class ValueHolder {
    /**
     * Unlike Kotlin's Triple, which compares its three components, this class has no equals,
     * hashCode or toString.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public ValueHolder(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}

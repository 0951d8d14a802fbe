package app.appset;

// Stand-in for kotlin.Triple (first, second, third).
public class ValueHolder {
}

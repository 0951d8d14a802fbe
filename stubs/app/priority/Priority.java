package app.priority;

// Stand-in for datatransport's Priority, in the order of its stored numbers.
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}

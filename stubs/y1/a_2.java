package y1;

// Stand-in for datatransport's PriorityMapping: a = the stored number of a priority, b = the
// priority of a stored number.
public class a_2 {
    public static int a(app.priority.Priority priority) {
        return priority.ordinal();
    }

    public static app.priority.Priority b(int value) {
        app.priority.Priority[] all = app.priority.Priority.values();
        if (value < 0 || value >= all.length) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return all[value];
    }
}

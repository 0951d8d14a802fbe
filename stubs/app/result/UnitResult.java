package app.result;

// Stand-in for Kotlin's Unit: the one value of a call that gives nothing.
public final class UnitResult {
    public static final UnitResult INSTANCE = new UnitResult();

    private UnitResult() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}

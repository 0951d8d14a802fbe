package checks;

// Stand-in for kotlin.jvm.internal.Intrinsics (checkNotNullParameter/checkParameter/areEqual/checkExpression).
public class Preconditions {
}

package app.lang;

// Stand-in for kotlin.jvm.internal.Intrinsics (checkNotNull, buildNullMessage, sanitizeStackTrace).
public class Preconditions {
}

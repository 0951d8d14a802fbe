package app.lang;

// Stand-in for kotlin.jvm.internal.Lambda.
public class LambdaBase {
}

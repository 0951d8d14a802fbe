package S3;

// Stand-in for kotlin.jvm.internal.Intrinsics (e()=checkNotNullParameter).
public class g {
}

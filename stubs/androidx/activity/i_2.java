package androidx.activity;

/**
 * Stand-in for ComponentActivity's ReportFullyDrawnExecutor (obfuscated name): o is the work
 * still to run on the next frame.
 */
public class i_2 {
    public Runnable o;
}

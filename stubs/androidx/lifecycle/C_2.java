package androidx.lifecycle;

/**
 * Stand-in for androidx.lifecycle.ProcessLifecycleOwner (obfuscated name): n counts started and o
 * resumed activities, p and q say the process was paused and stopped, s is its lifecycle.
 */
public class C_2 {
    public int n;
    public int o;
    public boolean p = true;
    public boolean q = true;
    public final t_2 s = new t_2();
}

package com.google.android.gms.internal.cast;

// Stand-in for the Cast framework's session transfer controller: the transfer callbacks (b), the
// current transfer type (e), its completer (g), the session snapshot (h), the main handler (c)
// and the timeout (d). a() is the current session's media client: none, as there is no device.
public class u_2 {
    public static final castutil.CastLog i = new castutil.CastLog("SessionTransController");

    public final java.util.HashSet b = new java.util.HashSet();
    public int e;
    public Object g;
    public castmedia.SessionState h;
    public final android.os.Handler c = new android.os.Handler(android.os.Looper.getMainLooper());
    public final t_2 d = new t_2(this);

    public session.CastSession a() {
        return null;
    }
}

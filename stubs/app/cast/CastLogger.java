package app.cast;

// Stand-in for the logger of the Cast framework's message channels.
public class CastLogger {
    public static final castutil.CastLog logger = new castutil.CastLog("CastChannel");
}

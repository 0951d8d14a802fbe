// Stand-in for androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver: its log tag.
package androidx.work.impl.background.systemalarm;

public class ConstraintProxyUpdateReceiver {
    public static final String TAG = "ConstrntProxyUpdtRecvr";
}

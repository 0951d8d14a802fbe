package K1;

// Stand-in for the Play Install Referrer client: its state (n: 0 disconnected, 1 connecting,
// 2 connected, 3 closed), the context it binds from (q), the referrer service's binder once bound
// (o) and the service connection (p). No store app is installed here, so nothing binds.
public class i_2 {
    public int n;
    public Object q;
    public android.os.IBinder o;
    public android.content.ServiceConnection p;
}

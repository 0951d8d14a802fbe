package I1;

// Stand-in for the Mobile Ads settings-manager service (zzu = setRequestConfiguration). No
// service is ever connected.
public interface l0_2 {
    void zzu(j1_2 configuration) throws android.os.RemoteException;
}

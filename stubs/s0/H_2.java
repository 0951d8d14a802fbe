// Stand-in for androidx.mediarouter.media.MediaRouterParams (obfuscated): d = transfer to the local
// device enabled.
package s0;

public final class H_2 {
    public final boolean d;

    public H_2(boolean transferToLocalEnabled) {
        this.d = transferToLocalEnabled;
    }
}

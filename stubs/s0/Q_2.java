// Stand-in for androidx.mediarouter.media.SystemMediaRouteProvider's user route record
// (obfuscated): an app route mirrored by the system provider.
package s0;

public final class Q_2 {
    public final B_2 route;
    public String name;
    public int volume;

    Q_2(B_2 route) {
        this.route = route;
        this.name = route.name;
        this.volume = route.p;
    }
}

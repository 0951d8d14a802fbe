// Stand-in for androidx.mediarouter.media.MediaRouteProvider.RouteController (obfuscated):
// d() = onControlRequest, e() = onRelease, f() = onSelect, g() = onSetVolume, i() = onUnselect,
// j() = onUpdateVolume.
package s0;

import android.content.Intent;

public abstract class u_2 {
    public boolean d(Intent intent) {
        return false;
    }

    public void e() {
    }

    public void f() {
    }

    public void g(int volume) {
    }

    public void i(int reason) {
    }

    public void j(int delta) {
    }
}

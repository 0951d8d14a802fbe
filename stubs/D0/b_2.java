package D0;

import android.app.Activity;

/** Stand-in for a library list host (obfuscated name): u(activity, animate) refreshes what it shows. */
public interface b_2 {
    void u(Activity activity, boolean animate);
}

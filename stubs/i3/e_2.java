package i3;

import android.view.View;

/**
 * Stand-in for the bar's SwipeDismissBehavior.OnDismissListener (obfuscated name): n is the bar,
 * a(view) dismisses it as swiped away.
 */
public class e_2 {
    public final h_2 n;

    public e_2(h_2 bar) {
        n = bar;
    }

    public void a(View view) {
        n.a(0);
    }
}

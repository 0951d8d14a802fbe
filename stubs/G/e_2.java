package G;

import java.util.List;

/**
 * Stand-in for androidx.core.content.pm.ShortcutManagerCompat (obfuscated name): its cached
 * shortcut saver (a) and shortcut listeners (b), both filled by the caller on first use.
 */
public final class e_2 {
    public static volatile d_2 a;
    public static volatile List b;

    private e_2() {
    }
}

package S;

import java.util.WeakHashMap;

/** Stand-in for androidx.core.view.ViewCompat (obfuscated name): a is its map of view animators. */
public final class N {
    public static final WeakHashMap a = new WeakHashMap();

    private N() {
    }
}

package androidx.core.google.shortcuts;

import android.content.Context;

/**
 * Stand-in for androidx.core.google.shortcuts.ShortcutInfoChangeListenerImpl: the shortcut
 * listener that indexes shortcuts on the device; a is its context, b the indexing client and c
 * the keyset that signs shortcut URLs (null when there is none). getInstance is the entry that
 * ShortcutManagerCompat looks up by reflection.
 */
public class ShortcutInfoChangeListenerImpl {
    public final Context a;
    public final y2.o_2 b;
    public final o0.o_2 c;

    public ShortcutInfoChangeListenerImpl(Context context, y2.o_2 indexing, o0.o_2 keyset) {
        a = context;
        b = indexing;
        c = keyset;
    }
}

package androidx.fragment.app;

import java.util.ArrayList;

/**
 * Stand-in for androidx.fragment.app.SpecialEffectsController (obfuscated name): keeps the
 * container's running effects (animations of fragments' views); c(effect) marks one finished.
 */
public class Z_2 {
    public final ArrayList<Object> running = new ArrayList<>();

    public void c(Object effect) {
        running.remove(effect);
    }
}

/*
 * Being a Runnable, it can be posted to a handler, and each run tells every listener once.
 */
package app.playback;

import java.util.ArrayList;

/**
 * Tells the registered listeners (Runnables) that the player's state changed.
 */
public final class NotifyListenersTask implements Runnable {

    public final ArrayList<Runnable> listeners = new ArrayList<>();

    public final void notifyListeners() {
        // Walks a copy, so a listener may remove itself while it runs.
        for (Runnable listener : new ArrayList<>(listeners)) listener.run();
    }

    @Override
    public final void run() {
        notifyListeners();
    }
}

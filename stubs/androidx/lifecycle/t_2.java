package androidx.lifecycle;

import java.util.ArrayList;

/** Stand-in for androidx.lifecycle.LifecycleRegistry (obfuscated name): c is the current state. */
public class t_2 extends Lifecycle {
    public m_2 c = m_2.INITIALIZED;
    private final ArrayList<Object> observers = new ArrayList<>();

    /** addObserver: Lifecycle.Observer instances get each later event. */
    public void a(Object observer) {
        // No catch-up to the current state, unlike the library's addObserver.
        observers.add(observer);
    }

    public void removeObserver(Object observer) {
        observers.remove(observer);
    }

    /** handleLifecycleEvent: moves to the event's state and tells the observers. */
    public void d(l_2 event) {
        c = event.target;
        for (Object o : new ArrayList<>(observers)) {
            if (o instanceof Lifecycle.Observer) {
                ((Lifecycle.Observer) o).onEvent(event);
            }
        }
    }
}

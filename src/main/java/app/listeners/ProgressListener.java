/*
 * Takes no arguments, so an implementer must read the timer's state itself.
 */
package app.listeners;

/**
 * Told when the sleep timer is started or cancelled.
 */
public interface ProgressListener {
    void onStateChanged();
}

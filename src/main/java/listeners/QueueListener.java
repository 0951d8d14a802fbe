/*
 * Callbacks for each transport command of the playing queue, plus its teardown.
 */
package listeners;

/**
 * Told about the transport commands of the playing queue.
 */
public interface QueueListener {

    void onPlay();

    void onStop();

    void onPause();

    void onSkipToNext();

    void onSkipToPrevious();

    void onDestroyed();
}

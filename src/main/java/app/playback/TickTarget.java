package app.playback;

/**
 * A screen that AdTimer counts down for its interstitial ads and the review prompt (kept in
 * AdTimer.activities while it exists).
 */
public interface TickTarget {
}

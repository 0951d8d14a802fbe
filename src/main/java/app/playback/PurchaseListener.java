/*
 * A one-method callback whose argument carries the new premium state itself.
 */
package app.playback;

/** Told when the premium purchase state changes. */
public interface PurchaseListener {
    void onChanged(boolean premium);
}

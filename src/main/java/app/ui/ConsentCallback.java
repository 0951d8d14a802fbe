/*
 * Runs the activity's background work when the ready event arrives, but only if the consent object
 * reports that consent was granted; otherwise the event does nothing.
 */
package app.ui;

import C2.LayoutChangeListener;

import com.solnera.vradio.MainActivity;

public final class ConsentCallback implements m3.OnReadyListener
{
    public final MainActivity activity;
    public final LayoutChangeListener consent;
    
    public ConsentCallback(final MainActivity activity, final LayoutChangeListener consent) {
        this.activity = activity;
        this.consent = consent;
    }
    
    @Override
    public final void onReady() {
        final MainActivity activity = this.activity;
        if (this.consent.isGranted()) {
            activity.startBackgroundWork();
        }
    }
}

// Stand-in for android.support.v4.media.session.MediaControllerCompat (renamed reference);
// app.work.e_2 holds the work. getTransport() = getTransportControls.
package app.work;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat$Token;

public class PlayerController extends e_2 {
    public PlayerController(Context context, MediaSessionCompat$Token token) { super(context, token); }

    public final TransportControls getTransport() { return getTransportControls(); }
}

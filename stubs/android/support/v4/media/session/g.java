// Stand-in for android.support.v4.media.session.IMediaControllerCallback (obfuscated name): the
// binder-side controller callback; framework controllers need none, so it carries nothing.
package android.support.v4.media.session;

public class g {
}

/*
 * Holds a start failure so it can be posted as a Runnable and delivered to the session's listener
 * later.
 */
package audio.player;

/**
 * Reports a session's start failure to its listener on the listener's own thread.
 */
public final class SessionError implements Runnable
{
	public final SessionListener listener;
	public final AdSession session;
	public final int code;
	public final String details;
	public final int kind;

	public SessionError(SessionListener listener, AdSession session, int code, String details, int kind)
	{
		this.listener = listener;
		this.session = session;
		this.code = code;
		this.details = details;
		this.kind = kind;
	}

	@Override
	public final void run()
	{
		// Runs on whichever thread this Runnable is posted to, so the listener sees the error
		// there.
		listener.onError(session, code, details);
	}
}
